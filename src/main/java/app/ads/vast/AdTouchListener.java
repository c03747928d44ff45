/*
 * Touch handler for a companion ad view. On a finger-down it picks a click-through URL, opens it
 * in the expanded banner through CompanionAdTask.openUrl and dispatches the video ad dispatcher.
 * It then sends the companion's tracking URLs to an ImageLoadTask.
 */
package app.ads.vast;

import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

import app.ads.core.common.ImageLoadTask;
import app.ads.core.model.VastCompanion;

public class AdTouchListener implements View.OnTouchListener
{
    public final VastCompanion ad;
    public final CompanionAdTask renderer;

    public AdTouchListener (CompanionAdTask renderer, VastCompanion ad )
    {
        this.renderer = renderer;
        this.ad = ad;
    }

    @Override
    public boolean onTouch ( View view, MotionEvent event )
    {
        boolean consumed = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            try
            {
                String url = null;

                // The companion's own click-through wins, and the video ad's click-through is used
                // only as a fallback for a static-resource companion.
                if (ad.clickThrough != null)
                {
                    url = ad.clickThrough;
                }
                else if (ad.staticResource != null && renderer.activity.vastView.getVastAd().clickThrough != null)
                {
                    url = renderer.activity.vastView.getVastAd().clickThrough;
                }

                if (url != null)
                {
                    CompanionAdTask.openUrl(renderer, url);
                    renderer.activity.vastView.getVideoAdDispatcher().dispatch();
                    consumed = true;
                }
            }
            catch (Exception e)
            {
                // If picking or opening the URL throws, consumed is still false and the tracking
                // step is skipped.
                return consumed;
            }

            try
            {
                // Tracking fires on every finger-down that got this far, even when no URL was
                // found.
                new ImageLoadTask().execute(new Vector[]{ad.trackingUrls});
            }
            catch (Exception e)
            { /* Do nothing. */ }
        }

        // True only when a URL was opened on ACTION_DOWN, so other actions fall through to the
        // view.
        return consumed;
    }
}
