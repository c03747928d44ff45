/*
 * Converts between dp and pixels with the system display metrics, and gives each FeedMediaTemplate
 * a fixed extra height in dp around the media for sizing feed ads.
 */
package com.dorroto.sdk.amberadsdk.helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;

import com.dorroto.sdk.amberadsdk.feed.base.FeedMediaTemplate;

/**
 * <p>
 * extra height of each FeedMediaTemplate, used to calculate the size of feed ads
 */
public final class FeedSizeMeasure {


  /**
   * convert dp value to system pixel value
   */
  public static float dp2Px(int dpValue) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
  }


  /**
   * The template is not used. Width is the full screen width in dp and height is always 0, e.g.
   * 1080 px at density 3.0 gives (360, 0).
   */
  public static Pair<Integer, Integer> getExpressSize(FeedMediaTemplate template) {
    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    int width = px2dip(dm.widthPixels);
    int height = 0;

    return new Pair<>(width, height);
  }

  /**
   * get FeedMediaTemplate's extend size in pixel
   */
  @SuppressWarnings("WeakerAccess")
  public static float getExtraSize(FeedMediaTemplate template) {
    return dp2Px(getExtraSizeInDp(template));
  }

  /**
   * Templates not listed fall to 0. For example, T_TEXT_B_IMAGE is 90 dp, which getExtraSize turns
   * into 270 px at density 3.0.
   */
  public static int getExtraSizeInDp(FeedMediaTemplate template) {
    switch (template) {
      case HORIZONTAL_VIDEO:
      case T_TEXT_B_IMAGE:
      case T_TEXT_B_IMAGE_EXTRA:
      case THREE_IMAGE:
        return 90;
      case T_TEXT_B_IMAGE_OVERLAY:
        return 60;
      case TEXT_OVERLAY_IMAGE:
        return 16;
      case L_TEXT_R_IMAGE:
      case L_IMAGE_R_TEXT:
        return 32;
      default:
        return 0;
    }
  }


  /**
   * convert system pixel to dp
   */
  @SuppressWarnings("WeakerAccess")
  public static int px2dip(float pxValue) {
    float scale = Resources.getSystem().getDisplayMetrics().density;
    // A non-positive density would give an infinite or negative result, so 1.0 is used instead.
    if (scale <= 0) {
      scale = 1.0f;
    }
    // Adding 0.5 before truncating rounds non-negative values to the nearest dp, e.g. 100 px /
    // 2.625 = 38.1 + 0.5 becomes 38.
    return (int) (pxValue / scale + 0.5f);
  }


}
