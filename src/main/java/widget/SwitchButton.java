/*
 * Draws a two-state switch from the isOpen flag alone. openSwitch and closeSwitch set the flag and
 * call invalidate. On the next pass, onDraw picks the track colour and the knob's side from it.
 * There is no touch handling or animation, so the knob jumps between the ends.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belledor.express.R;

/**
 * An on/off switch drawn as a rounded track with a round knob. It starts off. A tap does not change
 * it: the click listeners decide and call openSwitch or closeSwitch.
 */
public class SwitchButton extends View {

    private boolean isOpen = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwitchOpen() {
        return isOpen;
    }

    public void openSwitch() {
        isOpen = true;
        invalidate();
    }

    public void closeSwitch() {
        isOpen = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp. resolveSize lets an exact parent spec win and caps the
        // size at an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes the track ends semicircles and centres the knob vertically.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(getResources().getColor(isOpen ? R.color.blue_color_normal : R.color.light_gray_color));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.white_color));
        // The knob's centre sits r in from the left or right edge. Its radius is 2 dp less than r,
        // which leaves a ring of track visible around it.
        canvas.drawCircle(isOpen ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
