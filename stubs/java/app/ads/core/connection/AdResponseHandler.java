package app.ads.core.connection;

import app.ads.AdResponse;

/**
 * Stand-in for the Smaato SOMA SDK's receiver of a connector's answer, which can't be had here.
 */
public interface AdResponseHandler {
    void onResponse(AdResponse response);
}
