/*
 * Builds and shows the companion ad of a VAST activity. call wraps the companion's image or HTML,
 * plus the tracking HTML snippets of the video ad, in a generated page. It loads that page into a
 * new WebView wired with ClickWebViewClient and AdTouchListener and adds the view centered in the
 * activity's container. The static openUrl, used by both listeners, launches
 * ExpandedBannerActivity for a URL. It hands over the current video ad dispatcher through
 * DispatcherRegistry under a time-based id passed as an intent extra.
 */
package app.ads.vast;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.moat.analytics.mobile.sma.MoatFactory;
import com.smaato.soma.ExpandedBannerActivity;
import com.smaato.soma.video.CompanionAdSettings;
import com.smaato.soma.video.VASTAdActivity;

import java.util.Collection;

import app.ads.AsyncAction;
import app.ads.core.video.VideoAdDispatcher;
import app.ads.core.tracking.TrackingEvent;
import app.ads.core.connection.ImageDownloadTask;
import app.ads.core.common.SizeConverter;
import app.ads.core.model.VastCompanion;

public class CompanionAdTask extends AsyncAction
{
    public final VASTAdActivity activity;

    public CompanionAdTask ( VASTAdActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Shared by ClickWebViewClient and AdTouchListener, and renderer supplies only the activity.
     */
    public static void openUrl ( CompanionAdTask renderer, String url )
    {
        final Intent expandedActivity = new Intent(renderer.activity, ExpandedBannerActivity.class);
        expandedActivity.putExtra("string_url", url);

        // When vastView is null, the intent carries no dispatcher id.
        if (renderer.activity.vastView != null)
        {
            // The key is the current time in milliseconds, so two calls in the same millisecond
            // share one key and the later dispatcher replaces the earlier one.
            final long cacheId = System.currentTimeMillis();

            final VideoAdDispatcher dispatcher = renderer.activity.vastView.getVideoAdDispatcher();
            // The dispatcher object stays in the static map, and the intent carries only its long
            // key.
            DispatcherRegistry.dispatchersById.put(cacheId, dispatcher);
            expandedActivity.putExtra("videoAdDispatcherCacheId", cacheId);
        }

        renderer.activity.startActivity(expandedActivity);
    }

    @Override
    public Object call ( ) throws Exception
    {
        // activity.vastView must be non-null here. A null companion is skipped silently.
        final VastCompanion ad = activity.vastView.getVastAd().companionAd;

        if (ad != null)
        {
            WebView webView = new WebView(activity);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // JavaScript is on so the ad markup and the body's onClick handler can run.
            webView.getSettings().setJavaScriptEnabled(true);
            Collection<TrackingEvent> trackers = activity.vastView.getVastAd().trackingEvents;

            StringBuilder html = new StringBuilder();
            String adStage;

            // A static image becomes an img tag scaled to at most the container width, and
            // otherwise the companion's HTML is inserted unchanged.
            if (ad.staticResource != null)
            {
                adStage = "    <img style='display: inline; height: auto; max-width: 100%;' src='" + ad.staticResource + "' />";
            }
            else
                {
                adStage = ad.html;
            }

            // The body style attribute is left open so that the CompanionAdSettings.bodyStyle()
            // fragment lands inside it before the quote closes it.
            html = html.append("<!DOCTYPE html>")
                    .append("<html lang='en' style='height:100%;'>")
                    .append("  <head>")
                    .append("    <meta name='viewport' content='width=device-width,height=device-height,initial-scale=1.0'/>")
                    .append("  </head>")
                    .append("  <body style='margin: 0; padding: 0; background:black; min-height:100%; ")
                    .append(CompanionAdSettings.bodyStyle())
                    .append("' onClick='Android.legacyExpand();' >")
                    .append("    <div id='smaato-ad-container'>")
                    .append(adStage);

            // Only trackers with non-null html contribute, and a null trackers collection leaves
            // this snippet empty.
            StringBuilder trackerHtml = new StringBuilder();

            if (trackers != null)
            {
                for (TrackingEvent tracker : trackers)
                {
                    if (tracker.html != null)
                    {
                        trackerHtml.append(tracker.html);
                    }
                }
            }

            html = html.append(trackerHtml.toString())
                    .append("    </div>")
                    .append("  </body>")
                    .append("</html>");

            // With a null base URL the page loads under about:blank.
            webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            // The base client receives null settings.
            webView.setWebViewClient(new ClickWebViewClient(this, activity, null));
            webView.setOnTouchListener(new AdTouchListener(this, ad));
            // The companion's width and height go through SizeConverter before becoming layout
            // parameters, and the view is centered in its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeConverter.getInstance().convert(ad.width), SizeConverter.getInstance().convert(ad.height));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            // Each image URL of the companion goes to an ImageDownloadTask, and ad.imageUrls must
            // be non-null here.
            String[] urls = ad.imageUrls.toArray(new String[ad.imageUrls.size()]);
            new ImageDownloadTask().execute(urls);

            // Moat tracking starts only when CompanionAdSettings.moatTrackingEnabled is set, and
            // before the view is added to the layout.
            if (CompanionAdSettings.moatTrackingEnabled)
            {
                activity.moatTracker = MoatFactory.create().createWebAdTracker(webView);
                activity.moatTracker.startTracking();
            }

            // The view joins the layout only after its content, listeners and optional tracker are
            // in place.
            activity.container.addView(webView, params);
        }

        return null;
    }
}
