package ad.view.support;

/**
 * Stand-in for the AppMonet bidder's listener told when its script has started, which can't be
 * had here.
 */
public interface ReadyListener {
    void onReady(WebBridge bridge);
}
