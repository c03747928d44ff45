package ad.view.support;

import com.solberen.bidder.AdView;

public class AdViewDestroyer extends SafeRunnable {

    public final AdView adView;

    public AdViewDestroyer(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void runTask() {
        // A null view makes this a no-op; the event below is sent only when eventListeners holds entries.
        if (adView == null) return;

        if (!(adView.eventListeners == null || adView.eventListeners.isEmpty())) {
            adView.dispatchEvent(new AdViewEvent(adView));
        }

        AdView.removeFromParent(adView);
        adView.destroy();
        if (adView.bidResponse != null) adView.bidResponse = null;
    }

    @Override
    public void onError(Exception e) {
        ErrorReporter.report(e, "destroyRaw");
    }
}
