/*
 * Stand-in for the BoxedVertical seek bar library (not served by a registry here): a vertical bar
 * holding a value and a max, drawn as a box filled from the bottom up to the value. The value is
 * kept as given; only the drawing keeps it between 0 and max.
 */
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BoxedVertical extends View {
    private final Paint boxPaint = new Paint();
    private final Paint fillPaint = new Paint();
    // VideoPlayer's brightness scale; the volume bar sets its own max.
    private int max = 255;
    private int value;

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.DKGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Drawing only: with no touch handling, dragging leaves the value unchanged, unlike the real
     * seek bar, where a drag sets it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        float filled = max > 0 ? Math.max(0, Math.min(value, max)) / (float) max : 0;
        canvas.drawRect(0, getHeight() * (1 - filled), getWidth(), getHeight(), fillPaint);
    }
}
