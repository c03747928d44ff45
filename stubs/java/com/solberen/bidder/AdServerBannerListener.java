package com.solberen.bidder;

/**
 * Stand-in for the AppMonet bidder's banner listener (renamed package), which can't be had here.
 */
public interface AdServerBannerListener {
    enum ErrorCode {
        INTERNAL_ERROR
    }

    void onAdError(ErrorCode errorCode);
}
