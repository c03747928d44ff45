/*
 * Routes a click on the bound ad view to NativeAdFlow.reportClick, which tracks the click URL and
 * then notifies the listener.
 */
package app.nativead.flow;

import android.view.View;

public class NativeAdClickListener implements View.OnClickListener {

    public final NativeAdFlow flow;

    public NativeAdClickListener(NativeAdFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        NativeAdFlow.reportClick(flow);
    }

}
