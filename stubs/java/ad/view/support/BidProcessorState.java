package ad.view.support;

/**
 * Stand-in for the AppMonet bidder's state of a bid fetch, which can't be had here.
 */
public class BidProcessorState {
    public final FetchTask fetchTask;

    public BidProcessorState(FetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }
}
