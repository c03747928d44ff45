package com.dorroto.sdk.amberadsdk.ad.error;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

/**
 * Why an ad did not load. The target is the ad, or the controller when no ad was built.
 */
public class AdError {
    public final Object mTarget;
    public final int mErrorCode;
    public final String mErrorMsg;

    private AdError(Object target, int errorCode, String errorMsg) {
        mTarget = target;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public static AdError create(Object target, String errorMsg) {
        return new AdError(target, -1, errorMsg);
    }

    public static AdError create(Object target, int errorCode, String errorMsg) {
        return new AdError(target, errorCode, errorMsg);
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * The ad that failed, or null when a controller failed before building one.
     */
    public IAd getTarget() {
        return mTarget instanceof IAd ? (IAd) mTarget : null;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mErrorCode + ", msg=" + mErrorMsg + ", target=" + mTarget + "}";
    }
}
