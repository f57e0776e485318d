/*
 * Text view that draws its text rotated a quarter turn counterclockwise. onMeasure swaps the
 * measured width and height so the view takes the rotated footprint, and stores the unswapped
 * sizes for onDraw, which uses them to move the origin before rotating.
 */
package utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    /**
     * Reused on every draw to receive the text bounds, so no Rect is allocated per frame.
     */
    public final Rect bounds;
    public int measuredWidth;
    public int measuredHeight;

    public void onDraw(Canvas canvas) {
        canvas.save();
        // Translates by the stored height on x and the stored width on y, then rotates by -90
        // degrees, so the text's baseline runs from bottom to top.
        canvas.translate(measuredHeight, measuredWidth);
        canvas.rotate(-90.0F);

        Paint paint = getPaint();
        // Uses the color list's default color, so state-specific colors are not applied.
        int color = getTextColors().getDefaultColor();
        paint.setColor(color);

        String text_1 = super.getText().toString();
        int length = text_1.length();

        paint.getTextBounds(text_1, 0, length, bounds);

        float paddingLeft = getCompoundPaddingLeft();
        float left = paddingLeft;

        // Integer subtraction and division happen before the float conversion: bounds height 20
        // and stored height 100 give 20 - 100 = -80, halved to -40.
        int height = bounds.height() - measuredHeight;

        float paddingTop = (height / 2);
        float top = paddingTop;

        canvas.drawText(text_1, left, top, paint);

        canvas.restore();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Saves the unswapped sizes from the superclass measurement; onDraw depends on them.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Swaps the two sizes: text measured as 200 wide and 40 high reports 40 wide and 200 high.
        setMeasuredDimension(measuredHeight, measuredWidth);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
    }
}
