/*
 * Queued by transitionState when the flow moves from requesting to loaded. It passes the NativeAd
 * to the listener unless the listener is null.
 */
package app.nativead.flow;

import com.dorroto.sdk.avazusdk.base.AdListener;

public class AdLoadSuccessNotifier implements Runnable {

    public final NativeAdFlow flow;

    public AdLoadSuccessNotifier(NativeAdFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        AdListener listener = flow.listener;
        if (listener != null) {
            listener.onAdLoadSuccess(flow.nativeAd);
        }
    }

}
