package com.dorroto.sdk.avazusdk.data;

/**
 * The ad server's answer: {"code":1,"message":"...","data":{...}}; code 1 is success.
 */
public class ResponseData {
    public int code;
    public String message;
    public AdData data;

    public boolean isSuccess() {
        return code == 1;
    }

    public String getMessage() {
        return message;
    }

    public AdData getAdData() {
        return data;
    }
}
