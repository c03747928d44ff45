/*
 * When run, checks whether a rendered ad view's content view has a parent, and reports an internal
 * error to the banner listener if it has none.
 */
package ad.view.support;

import android.util.Log;
import android.view.ViewParent;

import com.solberen.bidder.AdServerBannerListener;
import com.solberen.bidder.AdView;

public class AdViewAttachChecker extends SafeRunnable {
    public final AdView adView;

    public AdViewAttachChecker(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void runTask() {
        // Destroyed views, and views in any state other than AD_RENDERED, are left alone.
        if (adView.isDestroyed ||
                adView.state != AdView.AdState.AD_RENDERED) {
            return;
        }

        ViewParent parent = adView.contentView.getParent();

        if (parent != null) {
            return;
        }

        AdView.LOG.log(Log.WARN, new String[]{"adView failed to attach to the ad container. Triggering failload"});

        if(parent == null) {
            AdView.LOG.log(Log.WARN, new String[]{"adView parent is null."});
        }

        AdServerBannerListener listener = adView.bannerListener;
        // With no listener set, the failure is only logged.
        if (listener != null) {
            listener.onAdError(AdServerBannerListener.ErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public void onError(Exception exception) {
        // Exceptions from runTask arrive here through SafeRunnable.run.
        AdView.LOG.log(Log.ERROR, new String[]{"failed to check finish load after timeout", exception.getMessage()});
        ErrorReporter.report(exception, "finishLoadChecker");
    }
}
