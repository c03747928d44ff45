// A stand-in for Facebook Audience Network's NativeAdListener (audience-network-sdk), which can't be
// had here.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
