package com.zenvalin.magazine.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image (the issue cover) dimmed, with a progress dial on top: a faint full circle and
 * a clockwise arc from twelve o'clock for the percent set by setPercent.
 */
public class CircleLoadingView extends ImageView {

    private final Paint dimPaint = new Paint();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int percent = 0;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x55FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Sets the dial's progress, clamped to 0..100, and redraws.
     */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, dimPaint);

        // The dial's diameter is half the shorter side, centred in the view.
        float radius = Math.min(width, height) / 4f;
        float cx = width / 2f;
        float cy = height / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(arcBounds, trackPaint);
        canvas.drawArc(arcBounds, -90, 360f * percent / 100f, false, arcPaint);
    }
}
