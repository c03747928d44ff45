// A stand-in for the AppMonet bidder SDK's configuration (renamed package), which can't be had here.
package com.solberen.bidder;

public class AppMonetConfiguration {
    public final String applicationId;
    public final boolean disableBannerListener;

    private AppMonetConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        disableBannerListener = builder.disableBannerListener;
    }

    public static class Builder {
        private String applicationId;
        private boolean disableBannerListener;

        public Builder applicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder disableBannerListener(boolean disableBannerListener) {
            this.disableBannerListener = disableBannerListener;
            return this;
        }

        public AppMonetConfiguration build() {
            return new AppMonetConfiguration(this);
        }
    }
}
