// A stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 5.x), which
// can't be had here: init succeeds, and a placement id of the form <digits>_<digits> loads a plain
// ad, any other fails.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener initListener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInitialized(new InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "initialized";
                }
            }));
        }
    }

    /**
     * Answers a load on the main thread, as the SDK does.
     */
    static void load(String placementId, Runnable onLoaded, Consumer<AdError> onError) {
        boolean valid = placementId != null && placementId.matches("(IMG_16_9_APP_INSTALL#)?\\d+_\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                onLoaded.run();
            } else {
                onError.accept(new AdError(2001, "Invalid placement id: " + placementId));
            }
        });
    }
}
