/*
 * Delivers a click to the flow's listener. NativeAdFlow.reportClick queues it on the main
 * executor. It is skipped when the listener is null, for example after reset.
 */
package app.nativead.flow;

import com.dorroto.sdk.avazusdk.base.AdListener;

public class AdClickNotifier implements Runnable {
    public final NativeAdFlow flow;

    public AdClickNotifier(NativeAdFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        AdListener listener = flow.listener;
        if (listener != null) {
            listener.onAdClicked(flow.nativeAd);
        }
    }
}
