/*
 * Handles an expand action of a VASTView. call fires the ad's click trackers and opens
 * ExpandedBannerActivity on the trimmed click-through URL. The video ad dispatcher is registered
 * in DispatcherRegistry under a millisecond-timestamp key, then dispatched.
 */
package app.ads.vast;

import android.content.Intent;

import com.smaato.soma.ExpandedBannerActivity;
import com.smaato.soma.video.VASTView;

import java.util.Vector;

import app.ads.AsyncAction;
import app.ads.core.video.VideoAdDispatcher;
import app.ads.core.common.ImageLoadTask;

public class ExpandTask extends AsyncAction
{
    public final VASTView view;

    public ExpandTask ( VASTView view )
    {
        this.view = view;
    }

    @Override
    public Object call ( ) throws Exception
    {
        new ImageLoadTask().execute(new Vector[]{view.vastAd.clickTrackers});

        // Create the expanded banner intent.
        final Intent videoExpandedActivity = new Intent(view.getContext(), ExpandedBannerActivity.class);
        // clickThrough must be non-null, and trim drops surrounding whitespace.
        videoExpandedActivity.putExtra("string_url", view.vastAd.clickThrough.trim());

        // Keyed like CompanionAdTask.openUrl, so two expansions in the same millisecond share one
        // entry.
        final long id = System.currentTimeMillis();
        final VideoAdDispatcher videoAdDispatcher = view.getVideoAdDispatcher();
        DispatcherRegistry.dispatchersById.put(id, videoAdDispatcher);
        videoExpandedActivity.putExtra("videoAdDispatcherCacheId", id);

        // Start the expanded banner.
        view.getContext().startActivity(videoExpandedActivity);

        view.getVideoAdDispatcher().dispatch();
        return null;
    }
}
