/*
 * An ImageView drawn through its own matrix that fits the image to the view, pans with one finger,
 * pinch-zooms or rotates with two, snaps rotation to quarter turns on release and toggles zoom on
 * double tap. drawMatrix is the working matrix and savedMatrix the snapshot taken when a gesture
 * starts; moves rebuild drawMatrix from the snapshot. limitScale keeps the zoom at or above the
 * fit scale, centerImage closes gaps at the edges, and setImageMatrix shows the result. touchMode
 * carries gesture state between events, and the base size swaps after a quarter turn so the fit
 * scale follows the rotated image.
 */
package com.renrafen.appsale.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SuperImageView extends ImageView {
    public float viewWidth;                                                 // 控件实际宽度
    public float viewHeight;                                                // 控件实际高度

    public float baseWidth;                                                 // 当前方向的原始宽度
    public float baseHeight;                                                // 当前方向的原始高度
    public float drawableWidth;                                             // 图片原始宽度
    public float drawableHeight;                                            // 图片原始高度

    public Matrix drawMatrix = new Matrix();                                 // 当前绘制matrix
    public Matrix savedMatrix = new Matrix();                                // 主要在多指缩放和移动的开头保存当前matrix

    public int touchMode = 0;                                                // 当前触控状态，0表示空闲，1表示按下移动，2表示双指缩放，3表示双指旋转，4表示双指操作待定
    public PointF startPoint = new PointF();                                 // 每次开始移动时保存的第一个点，用于计算位移
    public PointF lastPoint = new PointF();                                  // 每次开始多指操作时保留的第二个点，用于计算角度
    public PointF midPoint = new PointF();                                   // 每次开始多指操作时的两个指头的中点
    public PointF lastClickPoint = new PointF();                             // 记录上一次的点在哪个位置来判断双击是否合理
    public long lastClickTime = 0;                                           // 上一次点击的时间，用于辨别是否双击
    public double rotateAngle = 0;                                           // 旋转角度，当旋转结束后，实现象限转换
    public float oldDistance = 1f;                                           // 控制多指操作与触控的阀值，不然当两个手指时会有一个反缩小

    public SuperImageView(Context context) {
        super(context);

        // The MATRIX scale type is what makes setImageMatrix take effect; each constructor sets
        // it.
        setScaleType(ScaleType.MATRIX);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each way of setting an image reads the new intrinsic size and resets the matrix to the
        // fitted, centred view.
        updateDrawableSize();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateDrawableSize();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateDrawableSize();
    }

    /**
     * 限制最小缩放比例，不小于适配控件的比例
     */
    public final void limitScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        float x = values[0];
        float y = values[1];
        float scale = Math.min(viewWidth / baseWidth, viewHeight / baseHeight);
        // values[0] and values[1] are the scale-x and skew-x entries; at a multiple of 90 degrees
        // one of them is zero, so their absolute sum is the zoom factor. Example: view 1000x800
        // and base 2000x1000 give fit min(0.5, 0.8) = 0.5, and k 0.25 is multiplied by 2 across
        // the four linear entries, leaving translation for centerImage.
        float k = Math.abs(x) + Math.abs(y);
        if (k < scale) {
            if (k > 0) {
                float multiple = scale / k;
                x *= multiple;
                y *= multiple;
                values[0] = x;
                values[1] = y;
                values[3] *= multiple;
                values[4] *= multiple;
                drawMatrix.setValues(values);
            } else {
                // A zero-scale matrix, as set by initBaseMatrix, cannot be multiplied up, so it is
                // replaced by a plain fit scale with no translation or rotation.
                drawMatrix.setScale(scale, scale);
            }
        }
    }

    public final void centerImage() {
        float deltaX = 0;
        float deltaY = 0;
        RectF rectF = new RectF(0, 0, drawableWidth, drawableHeight);
        // The drawable's bounds are mapped through the matrix to find where the image lands in the
        // view.
        drawMatrix.mapRect(rectF);
        float height = rectF.height();
        float width = rectF.width();

        // On each axis, an image smaller than the view is centred and a larger one has any edge
        // gap closed. Example: view width 1000 and mapped width 800 at left 50 give (1000 - 800) /
        // 2 - 50 = 50, so left becomes 100; width 1200 at left 30 moves by -30.
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rectF.left;
        } else if (rectF.left > 0) {
            deltaX = -rectF.left;
        } else if (rectF.right < viewWidth) {
            deltaX = viewWidth - rectF.right;
        }

        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rectF.top;
        } else if (rectF.top > 0) {
            deltaY = -rectF.top;
        } else if (rectF.bottom < viewHeight) {
            deltaY = viewHeight - rectF.bottom;
        }
        drawMatrix.postTranslate(deltaX, deltaY);
    }

    public final void initBaseMatrix() {
        // Before layout or with no usable drawable size nothing is set; onSizeChanged or the next
        // image calls this again once both sizes are known.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }

        touchMode = 0;

        // Zeroing the scale sends limitScale into its k == 0 branch, which resets to the fit
        // scale; centerImage then places the image.
        drawMatrix.setScale(0, 0);

        limitScale();
        centerImage();

        setImageMatrix(drawMatrix);
    }

    public final void updateDrawableSize() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }

        // A drawable without an intrinsic size reports -1, which initBaseMatrix treats as not
        // ready. The base size returns to the unrotated drawable size, so a new image drops any
        // earlier quarter-turn swap.
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
        baseWidth = drawableWidth;
        baseHeight = drawableHeight;

        initBaseMatrix();
    }

    /**
     * 获取两个点之间的空间距离
     * @param x1        第一个x坐标
     * @param y1        第一个y坐标
     * @param x2        第二个x坐标
     * @param y2        第二个y坐标
     * @return          两点之间的距离
     */
    public final float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;

        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // oldw参数为0则表明是首次设置尺寸或第一次填充图片
        if (oldw == 0) {
            initBaseMatrix();

        } else {
            // Later resizes keep the current zoom and position, only raising the zoom to the new
            // fit scale when needed and re-centring.
            limitScale();
            centerImage();

            setImageMatrix(drawMatrix);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so pointer-down and pointer-up events for any finger
        // reach their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts as a one-finger pan from a snapshot of the current matrix;
                // lastPoint also tracks the latest finger position for the tap test on release.
                savedMatrix.set(drawMatrix);
                startPoint.set(event.getX(), event.getY());
                lastPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only when the pointer going down has index 0 or 1 and the two fingers are more
                // than 10 px apart does the gesture become pending (mode 4) with a new snapshot,
                // start, second point and midpoint; otherwise the pan goes on. oldDistance is
                // updated either way.
                if (event.getActionIndex() <= 1) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (oldDistance > 10f) {
                        savedMatrix.set(drawMatrix);
                        startPoint.set(event.getX(0), event.getY(0));
                        lastPoint.set(event.getX(1), event.getY(1));
                        midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        touchMode = 4;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:

                // 双击监听，经过测量，关于距离微调无法初步确定相应的浮点数字，往大了调整超过区域一点点即可，往小过于精细
                if (touchMode == 1) {
                    if (distance(startPoint.x, startPoint.y, lastPoint.x, lastPoint.y) < 50) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime < 500
                                && distance(startPoint.x,
                                startPoint.y,
                                lastClickPoint.x,
                                lastClickPoint.y) < 50) {
                            float cx = startPoint.x;
                            float cy = startPoint.y;

                            float[] values = new float[9];
                            drawMatrix.getValues(values);
                            float x = values[0];
                            float y = values[1];

                            float scale = Math.min(viewWidth / baseWidth, viewHeight / baseHeight);
                            float k = Math.abs(x) + Math.abs(y);
                            // At or near the fit scale (within 0.01) the image zooms to max(fit,
                            // 2) around the tap, otherwise it returns to fit. With fit 0.5 and k
                            // 0.5, alpha is 4 and the result is scale 2. Either way the edges are
                            // then pulled in or centred.
                            if (k <= scale + 1e-2) {
                                float temp = Math.max(scale, 2.0f);
                                float alpha = temp / k;

                                drawMatrix.postScale(alpha, alpha, cx, cy);

                                centerImage();
                            } else {
                                float beta = scale / k;
                                drawMatrix.postScale(beta, beta, cx, cy);

                                centerImage();
                            }

                            setImageMatrix(drawMatrix);
                            // Storing zero as the last tap time keeps a third quick tap from
                            // pairing with this one.
                            currentTime = 0;
                        }
                        lastClickTime = currentTime;
                        lastClickPoint.set(startPoint);
                    }

                } else if (touchMode == 3) {
                    // The free angle is rounded to the nearest quarter turn: 100 degrees gives
                    // floor(145 / 90) = 1, a 90-degree turn, and 350 degrees gives 4, wrapped to
                    // 0.
                    int quotient = (int) Math.floor((rotateAngle + Math.PI / 4) / (Math.PI / 2));
                    if (quotient == 4) {
                        quotient = 0;
                    }

                    // The snapped rotation replaces the free one by starting again from the
                    // gesture's snapshot.
                    drawMatrix.set(savedMatrix);
                    drawMatrix.postRotate(quotient * 90, midPoint.x, midPoint.y);
                    // After a 90 or 270 degree turn the image's width and height trade places for
                    // the fit scale, so the base size is swapped and the zoom raised to the new
                    // fit if needed.
                    if (quotient == 1 || quotient == 3) {
                        float temp = baseWidth;
                        baseWidth = baseHeight;
                        baseHeight = temp;

                        limitScale();
                    }

                    centerImage();

                    setImageMatrix(drawMatrix);
                }

                // Any finger lifting ends the gesture, so a remaining finger does nothing until
                // the next down event.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 4) {
                    PointF nextStartPoint = new PointF();
                    // The current finger vector is laid from startPoint: c is the starting span, b
                    // the current span, and a how far the far end of that vector has moved from
                    // the second finger's start.
                    nextStartPoint.x = event.getX(1) - event.getX(0) + startPoint.x;
                    nextStartPoint.y = event.getY(1) - event.getY(0) + startPoint.y;
                    double a = distance(lastPoint.x, lastPoint.y, nextStartPoint.x, nextStartPoint.y);
                    double b = distance(startPoint.x, startPoint.y, nextStartPoint.x, nextStartPoint.y);
                    double c = distance(startPoint.x, startPoint.y, lastPoint.x, lastPoint.y);

                    // Once the far end has moved 10 px, the law of cosines gives the angle at
                    // lastPoint between the old span and that motion. Motion roughly across the
                    // span (45 to 135 degrees) means rotate, motion along it means zoom, and the
                    // chosen mode is handled in this same event below.
                    if (a >= 10) {
                        double d = (a * a + c * c - b * b) / (2 * a * c);
                        double angle = Math.acos(d);
                        if (angle > Math.PI / 4 && angle < 3 * Math.PI / 4) {
                            touchMode = 3;
                            rotateAngle = 0;

                        } else {
                            touchMode = 2;
                        }
                    }
                }
                if (touchMode == 1) {
                    // The total offset since the down point is applied to the snapshot, so
                    // repeated moves do not build up error.
                    drawMatrix.set(savedMatrix);

                    lastPoint.set(event.getX(), event.getY());
                    drawMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                    centerImage();

                    setImageMatrix(drawMatrix);
                } else if (touchMode == 2) {
                    float currentSpan = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (currentSpan > 10f) {
                        // The pinch ratio is the current span over the span at the second finger's
                        // down, applied to the snapshot around the starting midpoint, e.g. 200 px
                        // growing to 300 px asks for 1.5; limitScale then keeps the result at or
                        // above fit.
                        drawMatrix.set(savedMatrix);

                        float scale = currentSpan / oldDistance;
                        float[] values = new float[9];
                        drawMatrix.getValues(values);
                        float x = values[0];
                        float y = values[1];
                        float realScale = Math.min(viewWidth / baseWidth, viewHeight / baseHeight);
                        // This is the upper cap max(fit, 2). The pinch factor is
                        // limited so k * scale stays at or below it, e.g. cap 2 and k 1.5 allow at
                        // most 1.33.
                        float maxScale = Math.max(realScale, 2);
                        float k = Math.abs(x) + Math.abs(y);

                        scale = Math.min(scale, maxScale / k);
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                        limitScale();
                        centerImage();

                        setImageMatrix(drawMatrix);
                    }
                } else if (touchMode == 3) {
                    PointF afterRotatePoint = new PointF();
                    afterRotatePoint.x = event.getX(1) - event.getX(0) + startPoint.x;
                    afterRotatePoint.y = event.getY(1) - event.getY(0) + startPoint.y;

                    double a = distance(lastPoint.x, lastPoint.y, afterRotatePoint.x, afterRotatePoint.y);
                    double b = distance(startPoint.x, startPoint.y, afterRotatePoint.x, afterRotatePoint.y);
                    double c = distance(startPoint.x, startPoint.y, lastPoint.x, lastPoint.y);

                    // The rotation is the angle at startPoint between the starting span and the
                    // current one, from the law of cosines; spans of 10 px or less are skipped.
                    if (b > 10) {
                        double d = (b * b + c * c - a * a) / (2 * b * c);
                        double angle = Math.acos(d);
                        // 判断旋转点在起始两点连线的哪一侧，以确定旋转方向
                        double correction = (double) (lastPoint.y - startPoint.y) * afterRotatePoint.x
                                + (double) (startPoint.x - lastPoint.x) * afterRotatePoint.y
                                + (lastPoint.x * startPoint.y - startPoint.x * lastPoint.y);
                        // A positive value puts the moving end on one side of the line through the
                        // two starting points, and that side counts as the other direction, so the
                        // angle becomes 2π minus it; rotateAngle stays between 0 and 2π for the
                        // snap on release.
                        if (correction > 0) {
                            rotateAngle = Math.PI * 2 - angle;
                        } else {
                            rotateAngle = angle;
                        }

                        float rotateDegree = (float) (rotateAngle * 180 / Math.PI);
                        // During rotation the matrix is neither clamped nor centred; that happens
                        // once the rotation is snapped on release.
                        drawMatrix.set(savedMatrix);
                        drawMatrix.postRotate(rotateDegree, midPoint.x, midPoint.y);

                        setImageMatrix(drawMatrix);
                    }
                }
                break;
        }
        // Every event is consumed, so the view receives the rest of each gesture.
        return true;
    }
}
