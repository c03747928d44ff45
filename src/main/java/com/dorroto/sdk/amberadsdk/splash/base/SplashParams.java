/*
 * Immutable holder for splash settings, built only through newBuilder(). The Builder collects
 * values in public fields, and build() copies them into final fields, so later builder changes do
 * not alter a built instance. The two size setters share width and height and differ only in the
 * express flag they set.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

public final class SplashParams {

    public final int fetchDelay;
    public final int skipViewId;
    public final int adContainerId;
    public final int width;
    public final int height;
    public final boolean express;

    public static Builder newBuilder() {
        return new Builder();
    }

    private SplashParams(Builder builder) {
        fetchDelay = builder.fetchDelay;
        skipViewId = builder.skipViewId;
        adContainerId = builder.adContainerId;
        express = builder.express;
        width = builder.width;
        height = builder.height;
    }

    /**
     * Defaults are 0 for fetchDelay, skipViewId and adContainerId, and 1080 x 1920 with express
     * false.
     */
    public static final class Builder {
        public int fetchDelay;
        public int skipViewId;
        public int adContainerId;
        public boolean express = false;
        public int width = 1080;
        public int height = 1920;

        private Builder() {
        }

        public Builder fetchDelay(int fetchDelay) {
            this.fetchDelay = fetchDelay;
            return this;
        }

        public Builder skipViewId(int skipViewId) {
            this.skipViewId = skipViewId;
            return this;
        }

        public Builder adContainerId(int adContainerId) {
            this.adContainerId = adContainerId;
            return this;
        }

        /**
         * The last size setter called wins. For example, setViewSizeWhenExpress(720, 1280)
         * followed by setImageSizeWhenUnExpressInPx(600, 900) builds 600 x 900 with express false.
         */
        public Builder setViewSizeWhenExpress(int width, int height) {
            this.width = width;
            this.height = height;
            express = true;
            return this;
        }

        public Builder setImageSizeWhenUnExpressInPx(int width, int height) {
            this.width = width;
            this.height = height;
            express = false;
            return this;
        }

        public SplashParams build() {
            return new SplashParams(this);
        }
    }
}
