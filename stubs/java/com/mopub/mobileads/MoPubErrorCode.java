// A stand-in for MoPub's error codes (mopub-sdk 5.x), which can't be had here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR, UNSPECIFIED, NO_CONNECTION, NO_FILL, NETWORK_TIMEOUT, NETWORK_NO_FILL,
    NETWORK_INVALID_STATE, INTERNAL_ERROR
}
