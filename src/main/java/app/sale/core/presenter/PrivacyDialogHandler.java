/*
 * Handles the privacy dialog's dismissal by logging an app_first_open event and notifying the
 * launch callback. It calls the first-open variant when LaunchState.isFirstOpen is set.
 */
package app.sale.core.presenter;

import base.common.util.Analytics;

import com.renrafen.lib.statistical.privacy.PrivacyManager;

public class PrivacyDialogHandler implements PrivacyManager.IPrivacyDialogListener {
    public final LaunchState state;

    public PrivacyDialogHandler(LaunchState state) {
        this.state = state;
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyManager.IPrivacyDialogListener
    public void onShow() {
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyManager.IPrivacyDialogListener
    public void onDismissed(int accepted, int dataCollection) {
        // The event is logged on every dismissal, whether or not this is a first open and whether
        // or not a callback exists.
        Analytics.logEvent(state.activity, "app_first_open");
        // isFirstOpen is read at dismissal time, so it must be set on the shared state before the
        // dialog closes.
        if (state.isFirstOpen) {
            if (state.callback != null) {
                state.callback.onPrivacyAcceptedFirstOpen();
            }
        } else if (state.callback != null) {
            state.callback.onPrivacyAccepted();
        }
    }
}
