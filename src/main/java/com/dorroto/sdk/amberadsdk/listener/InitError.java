package com.dorroto.sdk.amberadsdk.listener;

public class InitError {
    /**
     * The platform's app id is in neither the call nor the ad config.
     */
    public static final InitError NO_APP_KEY = new InitError("no app key");

    public final String mErrorMsg;

    private InitError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public static InitError create(String errorMsg) {
        return new InitError(errorMsg);
    }

    @Override
    public String toString() {
        return "InitError{" + mErrorMsg + "}";
    }
}
