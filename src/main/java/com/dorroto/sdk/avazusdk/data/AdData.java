package com.dorroto.sdk.avazusdk.data;

/**
 * One ad as the server sends it. Each kind of ad takes a copy with the text and the pictures it
 * shows.
 */
public class AdData extends SimpleAdData {

    public SimpleAdData toSimpleBannerAdData() {
        SimpleAdData data = toSimpleAdData();
        data.smallImageUrl = smallImageUrl;
        data.largeImageUrl = largeImageUrl;
        return data;
    }

    public SimpleAdData toSimpleNativeAdData() {
        SimpleAdData data = toSimpleAdData();
        data.mediaUrl = mediaUrl;
        data.coverUrl = coverUrl;
        return data;
    }

    /**
     * An interstitial shows what a native ad shows.
     */
    public SimpleAdData toSimpleInterstitialAdData() {
        return toSimpleNativeAdData();
    }

    private SimpleAdData toSimpleAdData() {
        SimpleAdData data = new SimpleAdData();
        data.title = title;
        data.description = description;
        data.actionText = actionText;
        data.clickUrl = clickUrl;
        data.iconUrl = iconUrl;
        return data;
    }
}
