package ad.view.support;

import com.solberen.bidder.AdView;

public class AdViewDestroyer extends SafeRunnable {

    public final AdView adView;

    public AdViewDestroyer(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void runTask() {
        // A null view makes this a no-op; the event below is sent only when H holds entries.
        if (adView == null) return;

        if (!(adView.H == null || adView.H.isEmpty())) {
            adView.a(new AdViewEvent(adView));
        }

        AdView.a(adView);
        adView.destroy();
        if (adView.O != null) adView.O = null;
    }

    @Override
    public void onError(Exception e) {
        ErrorReporter.report(e, "destroyRaw");
    }
}
