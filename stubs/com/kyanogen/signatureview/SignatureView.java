// Stand-in for SignatureView (com.kyanogen.signatureview:signature-view, not served here): records touch strokes on a
// bitmap and hands that bitmap out.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
    private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stroke = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean empty = true;

    /**
     * Passes the attributes only to View, so custom XML attributes for pen and background are not
     * read. The pen is always 3dp black on white, unlike the real view, which styles itself from
     * those attributes.
     */
    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pen.setColor(Color.BLACK);
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeJoin(Paint.Join.ROUND);
        pen.setStrokeCap(Paint.Cap.ROUND);
        pen.setStrokeWidth(3f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0 && (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap drawn = bitmap;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(Color.WHITE);
            if (drawn != null) {
                bitmapCanvas.drawBitmap(drawn, 0f, 0f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stroke.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                stroke.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                stroke.lineTo(x, y);
                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(stroke, pen);
                    empty = false;
                }
                stroke.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
        canvas.drawPath(stroke, pen);
    }

    /** The strokes drawn so far on a white background (a 1x1 white bitmap before the view has a size). */
    public Bitmap getSignatureBitmap() {
        if (bitmap == null) {
            Bitmap blank = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.WHITE);
            return blank;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Shows the given signature in place of the strokes; it counts as drawn. */
    public void setBitmap(Bitmap signature) {
        if (signature == null) {
            return;
        }
        bitmap = signature.isMutable() ? signature : signature.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        empty = false;
        invalidate();
    }

    public void clearCanvas() {
        stroke.reset();
        if (bitmapCanvas != null) {
            bitmapCanvas.drawColor(Color.WHITE);
        }
        empty = true;
        invalidate();
    }

    public boolean isBitmapEmpty() {
        return empty;
    }
}
