package ad.view.support;

/**
 * Stand-in for the AppMonet bidder's configuration, which can't be had here: the application key
 * the bidder's script starts with.
 */
public class BridgeConfig {
    public final String key;

    public BridgeConfig(String key) {
        this.key = key;
    }
}
