// A stand-in for the Smaato SOMA SDK's ad settings, which can't be had here.
package com.smaato.soma;

public class AdSettings {
    long publisherId;
    long adspaceId;
    AdDimension adDimension = AdDimension.NOT_SET;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    /**
     * Answers a load on the main thread, as the SDK does: every publisher and ad space loads a
     * plain ad (0 and 0 are the test ids), a negative id is unknown.
     */
    public void load(Runnable onLoaded, Runnable onFailed) {
        boolean known = publisherId >= 0 && adspaceId >= 0;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(known ? onLoaded : onFailed);
    }
}
