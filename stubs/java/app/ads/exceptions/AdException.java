package app.ads.exceptions;

/**
 * Stand-in for the Smaato SOMA SDK's ad exception, which can't be had here.
 */
public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
