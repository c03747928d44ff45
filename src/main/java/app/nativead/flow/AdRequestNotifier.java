package app.nativead.flow;

import com.dorroto.sdk.avazusdk.base.AdListener;

/**
 * Runnable to notify the listener that an ad is requesting.
 */
public class AdRequestNotifier implements Runnable {

    public final NativeAdFlow flow;

    public AdRequestNotifier(NativeAdFlow flow) {
        this.flow = flow;
    }

    /**
     * The listener is read once into a local, so a concurrent reset() between the null check and
     * the call cannot cause a throw.
     */
    @Override
    public void run() {
        AdListener listener = flow.listener;
        if (listener != null) {
            listener.onAdRequest(flow.nativeAd);
        }
    }

}
