package app.ads.core.connection;

import java.net.URL;

import app.ads.exceptions.AdException;

/**
 * Stand-in for the Smaato SOMA SDK's connector to the ad server, which can't be had here: connect
 * asks for an ad and hands the answer to the listener.
 */
public interface AdConnector {
    void setListener(AdResponseHandler listener);

    boolean connect(URL url) throws AdException;
}
