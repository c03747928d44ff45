package app.ads;

/**
 * Stand-in for the Smaato SOMA SDK's ad response, which can't be had here: what a connector hands
 * to its AdResponseHandler.
 */
public class AdResponse {
}
