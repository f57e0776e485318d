// Stand-in for speedviewlib's SpeedView (com.github.anastr:speedviewlib, not served here): a gauge drawn on a Canvas
// as coloured arc sections, a needle at the current speed and the speed as text; speedTo moves the needle.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import com.github.anastr.speedviewlib.components.Section;
import java.util.ArrayList;
import java.util.List;

public class SpeedView extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final List<Section> sections = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxSpeed = 100f;
    private float speed;
    private int indicatorColor = Color.DKGRAY;
    private int speedometerColor = Color.LTGRAY;
    private Typeface textTypeface;
    private Typeface speedTextTypeface;
    private ValueAnimator animator;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] colors = {Color.rgb(0, 200, 83), Color.rgb(255, 214, 0), Color.rgb(255, 145, 0), Color.rgb(213, 0, 0)};
        for (int i = 0; i < colors.length; i++) {
            sections.add(new Section(i / 4f, (i + 1) / 4f, colors[i]));
        }
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    /** The lowest speed the needle shows: speedTo keeps it at 0 or more. */
    public float getMinSpeed() {
        // Fixed at 0 here, with no way to change it; speedviewlib's minimum speed is settable and
        // defaults to 0.
        return 0f;
    }

    public float getSpeed() {
        return speed;
    }

    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
        invalidate();
    }

    public void setSpeedTextTypeface(Typeface typeface) {
        speedTextTypeface = typeface;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setSpeedometerColor(int color) {
        speedometerColor = color;
        invalidate();
    }

    public void speedTo(float speed) {
        speedTo(speed, 2000L);
    }

    /** Moves the needle to speed (kept within 0 and the maximum) over the given milliseconds. */
    public void speedTo(float speed, long moveDuration) {
        float target = Math.max(0f, Math.min(maxSpeed, speed));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.speed, target);
        animator.setDuration(moveDuration);
        animator.addUpdateListener(animation -> {
            this.speed = (float) animation.getAnimatedValue();
            invalidate();
        });
        // The needle stays still once it arrives; speedviewlib by default makes it tremble around
        // the target.
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 12f * density;
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        RectF arc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(speedometerColor);
        canvas.drawArc(arc, START_ANGLE, SWEEP, false, paint);
        for (Section section : sections) {
            paint.setColor(section.getColor());
            canvas.drawArc(arc, START_ANGLE + SWEEP * section.getStartOffset(),
                    SWEEP * (section.getEndOffset() - section.getStartOffset()), false, paint);
        }
        double angle = Math.toRadians(START_ANGLE + SWEEP * (maxSpeed == 0f ? 0f : speed / maxSpeed));
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(3f * density);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.8f, cy + (float) Math.sin(angle) * radius * 0.8f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTypeface(textTypeface);
        paint.setTextSize(10f * density);
        canvas.drawText("0", cx - radius * 0.6f, cy + radius * 0.7f, paint);
        canvas.drawText(String.valueOf((int) maxSpeed), cx + radius * 0.6f, cy + radius * 0.7f, paint);
        paint.setTypeface(speedTextTypeface);
        paint.setTextSize(18f * density);
        canvas.drawText(String.valueOf((int) speed), cx, cy + radius * 0.5f, paint);
    }
}
