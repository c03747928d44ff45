/*
 * Sets an image view's height from its measured width so the view keeps a 1.91:1 shape. The
 * listener runs on each global layout and logs the width each time. It stays registered until the
 * computed height exceeds 1.
 */
package app.nativead.flow;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.logging.Level;

import app.util.LogUtils;
import app.common.text.util.BundleHelper;

/**
 * Sets the image height from its measured width at a 1.91:1 ratio.
 */
public class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ImageView imageView;

    public AspectRatioLayoutListener(NativeViewHolderCache cache, ImageView targetView) {
        this.imageView = targetView;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int imageWidth = imageView.getMeasuredWidth();
        String message = BundleHelper.concat("change view size width:", String.valueOf(imageWidth));
        LogUtils.logger.log(Level.FINE, message, (Throwable) null);
        // The result is truncated to an int. For example, a width of 382 gives 200, and a width of
        // 3 gives 1.
        params.height = (int) (imageWidth / 1.91F);
        imageView.setLayoutParams(params);
        // A width of 0 before measuring gives a height of 0. The listener then stays registered
        // and tries again on the next layout; a width of 4 or more (height 2 or more) finally
        // removes it.
        if (params.height > 1) {
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

}
