/*
 * Behaves exactly like NativeAdClickListener: it calls reportClick, so secondary clicks are
 * tracked and reported the same way.
 */
package app.nativead.flow;

import android.view.View;

public class NativeAdSecondaryClickListener implements View.OnClickListener {

    public final NativeAdFlow flow;

    public NativeAdSecondaryClickListener(NativeAdFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        NativeAdFlow.reportClick(flow);
    }

}
