/*
 * Saves view state that carries, alongside the parent state, a map from string keys to Bundles.
 * writeToParcel writes the parent state, the entry count, the key array and the Bundle array in
 * that order. The private parcel constructor reads them back in the same order and pairs each key
 * with its Bundle by index. CREATOR supplies that constructor, with or without a class loader.
 */
package widget.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * The reference is final; callers add entries to this map, and writeToParcel saves all of
     * them.
     */
    public final SimpleArrayMap<String, Bundle> states;
    public static final Creator<ExtendableSavedState>CREATOR=new ClassLoaderCreator<ExtendableSavedState>(){
        public ExtendableSavedState createFromParcel(Parcel parcel,ClassLoader loader){
            return new ExtendableSavedState(parcel,loader);
        }

        public ExtendableSavedState createFromParcel(Parcel parcel){
            // When the platform calls without a loader, this passes a null loader.
            return new ExtendableSavedState(parcel,null);
        }

        public ExtendableSavedState[]newArray(int size){
            return new ExtendableSavedState[size];
        }
    };

    public String toString(){
        return"ExtendableSavedState{"+Integer.toHexString(System.identityHashCode(this))+" states="+this.states+"}";
    }

    public void writeToParcel(Parcel parcel,int flags){
        super.writeToParcel(parcel,flags);
        // The size goes first so the reader can allocate arrays of the right length; two entries
        // write 2, then two keys, then two Bundles.
        int size=this.states.size();
        parcel.writeInt(size);
        String[]keys=new String[size];
        Bundle[]bundles=new Bundle[size];

        for(int index=0;index<size;++index){
            keys[index]=this.states.keyAt(index);
            bundles[index]=this.states.valueAt(index);
        }

        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles,0);
    }

    public ExtendableSavedState(Parcelable superState){
        super(superState);
        this.states=new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel parcel,ClassLoader loader){
        super(parcel,loader);
        int size=parcel.readInt();
        String[]keys=new String[size];
        parcel.readStringArray(keys);
        Bundle[]bundles=new Bundle[size];
        // Reads typed Bundles into an array already sized, so the count read above must match what
        // was written.
        parcel.readTypedArray(bundles,Bundle.CREATOR);
        // Sized up front to the entry count before the pairs are put.
        this.states=new SimpleArrayMap<>(size);

        for(int index=0;index<size;++index){
            this.states.put(keys[index],bundles[index]);
        }
    }
}
