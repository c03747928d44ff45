/*
 * Shows the privacy dialog over the launch activity when run. It wires in a PrivacyDialogHandler
 * and a PrivacyDialogStyle that share the same LaunchState.
 */
package app.sale.core.presenter;

import com.renrafen.lib.statistical.privacy.PrivacyManager;

public class PrivacyDialogTask implements Runnable {
    public final LaunchState state;

    public PrivacyDialogTask(LaunchState state) {
        this.state = state;
    }

    @Override // java.lang.Runnable
    public void run() {
        PrivacyManager.getInstance().showPrivacyDialog(state.activity, new PrivacyDialogHandler(state), new PrivacyDialogStyle(state));
    }
}
