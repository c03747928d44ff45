/*
 * Holds mutable state shared by the launch listeners: the activity, the MainFlowCallback they
 * report to, and a first-open flag.
 */
package app.sale.core.presenter;

import android.app.Activity;

public class LaunchState {
    public MainFlowCallback callback;
    /**
     * Defaults to false, since the constructor leaves it unset.
     */
    public boolean isFirstOpen;
    public Activity activity;

    public LaunchState(Activity activity, MainFlowCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
