/* Stand-in for SimpleCropView, which no registry serves: a square crop frame over a bitmap, moved by dragging. */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /**
     * Only SQUARE is declared, and setCropMode ignores its argument, whereas SimpleCropView offers
     * further crop modes such as a free frame and fixed ratios.
     */
    public enum CropMode {
        SQUARE
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The frame in the bitmap's own pixels. */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private int frameColor = 0xFFFFFFFF;
    private int handleColor = 0xFFFFFFFF;
    private int guideColor = 0xFFFFFFFF;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private boolean touching;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** SQUARE is the one mode: the frame stays square. */
    public void setCropMode(CropMode mode) {
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
    }

    public void setFrameColor(int color) {
        frameColor = color;
    }

    public void setHandleColor(int color) {
        handleColor = color;
    }

    public void setGuideColor(int color) {
        guideColor = color;
    }

    /** Shows the bitmap with the largest centred square as the frame. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        int w = bm.getWidth();
        int h = bm.getHeight();
        float side = Math.min(w, h);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        invalidate();
    }

    public RectF getActualCropRect() {
        return new RectF(frame);
    }

    public Bitmap getCroppedBitmap() {
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF();
        getImageMatrix().mapRect(shown, frame);
        shown.offset(getPaddingLeft(), getPaddingTop());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        canvas.drawRect(shown, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setColor(guideColor);
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3;
                float y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, paint);
                canvas.drawLine(shown.left, y, shown.right, y, paint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            float r = paint.getStrokeWidth() * 3;
            for (float x : new float[]{shown.left, shown.right}) {
                for (float y : new float[]{shown.top, shown.bottom}) {
                    canvas.drawCircle(x, y, r, paint);
                }
            }
        }
    }

    /** Dragging moves the frame, kept inside the bitmap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            // A drag anywhere only moves the frame and never resizes it, unlike SimpleCropView,
            // where dragging a corner handle resizes the frame.
            case MotionEvent.ACTION_MOVE:
                float scale = getImageMatrix().mapRadius(1f);
                float left = clamp(frame.left + (event.getX() - lastX) / scale, bitmap.getWidth() - frame.width());
                float top = clamp(frame.top + (event.getY() - lastY) / scale, bitmap.getHeight() - frame.height());
                frame.offsetTo(left, top);
                break;
            default:
                touching = false;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }
}
