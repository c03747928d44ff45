package com.dorroto.sdk.amberadsdk.listener;

public class InitError {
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
