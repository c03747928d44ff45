/*
 * Initializes the AppMonet bidder once per process, through an eagerly created static instance.
 * The synchronized method looks for an app id, falling back to AdConfigManager when the argument
 * is empty. It reports start, success or failure to an optional listener.
 */
package com.dorroto.sdk.amberadsdk.appmonet;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.solberen.bidder.AppMonet;
import com.solberen.bidder.AppMonetConfiguration;

public class AppMonetUtils {
    public static AppMonetUtils sINSTANCE;
    /**
     * Set only after an app id is found, so a call that fails for lack of an id can be tried again
     * later.
     */
    public volatile boolean hasInit = false;

    static {
        sINSTANCE = new AppMonetUtils();
    }

    public static AppMonetUtils getInstance() {
        return sINSTANCE;
    }

    /**
     * Same as the three-argument form with no listener, so any failure goes unreported.
     */
    public void initAppMonet(Context context, String appId) {
        initAppMonet(context, appId, null);
    }

    public synchronized void initAppMonet(Context context, String appId, OnPlatformInitListener onPlatformInitListener) {
        if (hasInit) {
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            appId = AdConfigManager.getInstance().getAppMonetAppId();
            // When neither source supplies an id, the listener still gets onInitStart before
            // onInitFailure with NO_APP_KEY, and hasInit stays false.
            if (TextUtils.isEmpty(appId)) {
                if (onPlatformInitListener != null) {
                    onPlatformInitListener.onInitStart();
                    onPlatformInitListener.onInitFailure(50015, InitError.NO_APP_KEY);
                }
                return;
            }
        }

        // Set before the init call, so later calls return at the top. Success is reported as soon
        // as AppMonet.init returns, without waiting for any AppMonet callback.
        hasInit = true;
        if (null != onPlatformInitListener) {
            onPlatformInitListener.onInitStart();
        }

        AppMonetConfiguration configuration = new AppMonetConfiguration.Builder()
                .applicationId(appId)
                .disableBannerListener(true)
                .build();
        AppMonet.init(context, configuration);

        if (null != onPlatformInitListener) {
            onPlatformInitListener.onInitSuccess(50015);
        }
    }
}
