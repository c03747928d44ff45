/*
 * Draws a horizontal pill-shaped progress bar. A full-width rounded background line is drawn, and
 * inside it, inset by padding, a rounded fill whose length follows progress/max. initAttributes
 * reads the XML attributes or defaults into public fields and two Paints once. onDraw recomputes
 * all geometry from the current size on each pass. Every setter calls invalidate, and the color
 * setters also update their Paint.
 */
package com.renrafen.appsale.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrafen.appsale.R;

/**
 * 水平的一个进度条
 */
public class HorizontalProgressBar extends View {

  /** 最大值 */
  public int max;
  /** 当前进度值 */
  public int progress;
  /** 背景的颜色 */
  public int bgColor;
  /** 进度的颜色 */
  public int progressColor;
  /** 背景与颜色之间的间隔 */
  public int padding;

  public Paint progressPaint;
  public Paint bgPaint;

  public HorizontalProgressBar(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  public HorizontalProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public HorizontalProgressBar(Context context) {
    super(context);
    initAttributes(context, null);
  }

  /**
   * 初始化一些数据
   */
  public final void initAttributes(Context context, AttributeSet attrs) {
    // When an attribute is absent, max defaults to 100, progress to 0 and padding to 2 pixels,
    // since getDimensionPixelSize takes its default in pixels. recycle must follow the last read.
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.HorizontalProgressBar);
    max = a.getInteger(R.styleable.HorizontalProgressBar_hpb_max, 100);
    progress = a.getInteger(R.styleable.HorizontalProgressBar_hpb_progressValue, 0);

    bgColor = a.getColor(R.styleable.HorizontalProgressBar_hpb_bgColor, 0xff3f51b5);
    progressColor = a.getColor(R.styleable.HorizontalProgressBar_hpb_progressColor,
        0xffff4081);
    padding = a.getDimensionPixelSize(R.styleable.HorizontalProgressBar_hpb_padding,
        2);

    a.recycle();

    progressPaint = new Paint();
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Style.FILL);
    progressPaint.setAntiAlias(true);

    bgPaint = new Paint();
    bgPaint.setColor(bgColor);
    bgPaint.setAntiAlias(true);
  }

  public int getBgColor() {
    return bgColor;
  }

  public int getMax() {
    return max;
  }

  public int getPadding() {
    return padding;
  }

  public int getPercentage() {
    if(max == 0)
      return 0;
    // Computed in double and then truncated. For example, progress 37 of max 200 gives 18.5, which
    // is returned as 18. A max of 0 yields 0 instead of dividing by zero.
    return (int) ((double) progress * 100 / max);
  }

  public int getProgress() {
    return progress;
  }

  public int getProgressColor() {
    return progressColor;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 画背景色
    int height = getHeight();
    // Odd sizes are rounded down to even so that height/2 halves exactly. For example, width 201
    // and height 21 become 200 and 20. The line then runs from (10,10) to (190,10) with round caps
    // of radius 10, covering 0..200 by 0..20.
    if(height % 2 != 0) {
      height = height - 1;
    }

    int width = getWidth();
    if(width % 2 != 0) {
      width = width - 1;
    }
    bgPaint.setStrokeWidth(height);
    bgPaint.setStrokeCap(Cap.ROUND);
    canvas.drawLine(height / 2, height / 2, width - height / 2,
          height / 2, bgPaint);

    // 画当前的进度
    int trackWidth = getWidth();
    if(trackWidth % 2 != 0) {
      trackWidth = trackWidth - 1;
    }

    float percentage = 0.0f;
    if(max != 0)
      percentage = progress * 1.0f / max;

    // Example with height 21, padding 2 and progress 50 of 100: a_height 17 becomes 16, and
    // progressWidth = (200-4-16)*0.5 = 90. End circles of radius 8 sit at x 10 and x 100 with y
    // 10, which works because startX equals padding. The rectangle spans x 10..100 and y 2..18.
    int a_height = getHeight() - padding * 2;
    if(a_height % 2 != 0) {
      a_height = a_height - 1;
    }
    float startX = padding;
    float progressWidth = (trackWidth - padding * 2 - a_height)
        * percentage;

    // 填充两个圆
    canvas.drawCircle(startX + a_height / 2, startX + a_height / 2, a_height / 2,
        progressPaint);
    canvas.drawCircle(startX + a_height / 2 + progressWidth, startX + a_height / 2,
        a_height / 2, progressPaint);

    // 填充矩形
    RectF rect = new RectF(padding + a_height / 2, padding, padding
        + a_height / 2 + progressWidth, padding + a_height);
    canvas.drawRect(rect, progressPaint);

  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
    bgPaint.setColor(bgColor);
    invalidate();
  }

  public void setMax(int max) {
    this.max = max;
    invalidate();
  }

  /**
   * This one-argument overload is separate from View's four-argument setPadding. It only changes
   * the inset between background and fill in onDraw.
   */
  public void setPadding(int padding) {
    this.padding = padding;
    invalidate();
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

  public void setProgressColor(int progressColor) {
    this.progressColor = progressColor;
    progressPaint.setColor(progressColor);
    invalidate();
  }
}
