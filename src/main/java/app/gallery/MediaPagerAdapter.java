/*
 * Supplies the two fragments and tab titles of the saved screen's pager.
 */
package app.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two tabs of the saved screen: saved pictures, then saved videos.
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {

    public MediaPagerAdapter(FragmentManager fragmentManager) {
        // Only the visible tab's fragment is resumed; the other stays started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the videos fragment, and getCount limits positions to 0
        // and 1.
        return position == 0 ? new SavedImagesFragment() : new SavedVideosFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Images" : "Videos";
    }
}
