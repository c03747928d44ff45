/*
 * Drives one banner ad through its request, render and click cycle. setState is the entry point:
 * moving to STARTED notifies the listener and sends a request through AdRequester, with the inner
 * RequestHandler as callback. RequestHandler checks the reply, stores the parsed adData and queues
 * a BannerRenderTask, which fills adView and then moves the state to LOADED. Listener callbacks
 * are posted to ThreadUtils.MAIN_EXECUTOR. A move to DESTROYED clears the listener and empties
 * adView, and every later move is refused.
 */
package ad.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.request.AdRequester;
import ad.util.ClickTracker;
import ad.util.ThreadUtils;

import app.util.LogUtils;

import base.common.util.Analytics;

import com.bumptech.glide.Glide;

import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.banner.AdSize;
import com.dorroto.sdk.avazusdk.banner.AdView;
import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.base.AdListener;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

public class BannerAd implements View.OnClickListener {
    /**
     * State values for setState. BannerRenderTask uses 2 and 3 as raw numbers, so these values
     * must stay in step with it.
     */
    private static final int EVENT_NONE = 0;
    private static final int EVENT_STARTED = 1;
    private static final int EVENT_LOADED = 2;
    private static final int EVENT_DESTROYED = 3;
    public Context context;
    public AdListener adListener;
    public AdView adView;
    public AdSize adSize;
    /**
     * Current lifecycle value, written by the constructor, setState and reset.
     */
    public int state;
    /**
     * One callback object is passed to every request, so each reply reaches this banner.
     */
    public final RequestHandler requestListener = new RequestHandler(this);
    /**
     * Null until RequestHandler accepts a reply; onClick and the view builders read it, so they
     * need a completed load.
     */
    public SimpleAdData adData;

    /**
     * Rejects a null size and any size other than the two banner heights, because rendering has
     * layouts only for those two.
     */
    public BannerAd(Context context, AdView adView, AdSize adSize) {
        if (adSize == null) {
            throw new IllegalArgumentException("AdSize must be not null.");
        }
        if (adSize != AdSize.BANNER_HEIGHT_50 && adSize != AdSize.BANNER_HEIGHT_250) {
            throw new UnsupportedOperationException("Only support BANNER_HEIGHT_50,BANNER_HEIGHT_250");
        }
        this.context = context;
        this.adView = adView;
        this.adSize = adSize;
        state = EVENT_NONE;
    }

    public void notifyFailure(final AdError error) {
        // The listener is read inside the task, so a reset before the task runs drops the failure
        // callback.
        ThreadUtils.MAIN_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoadFailure(adView, error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Records the click URL, then posts the click callback. This listener is set on the action
        // buttons and on the whole rendered layout.
        ClickTracker.get(context).trackClick(adData.clickUrl);
        ThreadUtils.MAIN_EXECUTOR.execute(new AdClickNotifier(this));
    }

    // Moves between none, started, loaded and destroyed; returns whether the transition was accepted.
    public synchronized boolean setState(int newState) {
        // Allowed moves are NONE to STARTED or DESTROYED; STARTED to NONE, LOADED or DESTROYED;
        // and LOADED to DESTROYED only. Every other pair returns false and leaves the state
        // unchanged, so setState(2) while still NONE is refused.
        switch (state) {
            case EVENT_NONE:
                switch (newState) {
                    case EVENT_STARTED:
                        state = EVENT_STARTED;
                        // The request notification is queued before the request is sent.
                        ThreadUtils.MAIN_EXECUTOR.execute(new AdRequestNotifier(this));
                        // The app and placement ids come from adView; the reply arrives through
                        // requestListener.
                        AdRequester.instance.request(context, adView.getAppId(), adView.getPlacementId(), requestListener);
                        break;
                    case EVENT_DESTROYED:
                        // Destroying from NONE also goes through reset, so a banner that never
                        // started is still cleared.
                        reset();
                        break;
                    default:
                        return false;
                }
                break;
            case EVENT_STARTED:
                switch (newState) {
                    case EVENT_NONE:
                        // Going back to NONE only changes the value. A request already sent still
                        // completes, and its render task then calls setState(2), which NONE
                        // refuses.
                        state = EVENT_NONE;
                        break;
                    case EVENT_LOADED:
                        state = EVENT_LOADED;
                        // Reached only from BannerRenderTask, so the load callback is queued after
                        // adView has been filled.
                        ThreadUtils.MAIN_EXECUTOR.execute(new AdLoadNotifier(this));
                        break;
                    case EVENT_DESTROYED:
                        reset();
                        break;
                    default:
                        return false;
                }
                break;
            case EVENT_LOADED:
                switch (newState) {
                    case EVENT_DESTROYED:
                        reset();
                        break;
                    default:
                        return false;
                }
                break;
            case EVENT_DESTROYED:
                // Logs, then falls through to default and refuses the move.
                LogUtils.debug("FlowInterstitial destroyed. Ignoring all requests.");
            default:
                return false;
        }

        return true;
    }

    /**
     * Clearing the listener makes notifiers that are already queued find null and stay silent. The
     * method then empties adView and marks the ad destroyed.
     */
    public final void reset() {
        adListener = null;
        adView.removeAllViews();
        state = EVENT_DESTROYED;
    }

    /**
     * Inflates the small text layout from adData and wires its action button to onClick. With no
     * icon the text block gets a 20 dp left margin instead of 10 dp. showAdIcon controls the ad
     * marker: BannerRenderTask passes true for the small banner and false when it places this
     * layout under a large picture.
     */
    public final View buildSmallTextView(boolean showAdIcon) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_style_banner_small_text, null);
        TextView btn = layout.findViewById(R.id.actionView);
        btn.setText(adData.getActionText());
        btn.setOnClickListener(this);
        ImageView iconView = layout.findViewById(R.id.iconView);
        LinearLayout textContentView = layout.findViewById(R.id.textContentView);
        TextView titleView = layout.findViewById(R.id.titleView);
        TextView descView = layout.findViewById(R.id.descView);
        LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) textContentView.getLayoutParams();
        if (TextUtils.isEmpty(adData.iconUrl)) {
            iconView.setVisibility(View.GONE);
            layoutParams.leftMargin = Analytics.dpToPx(context, 20);
        } else {
            iconView.setVisibility(View.VISIBLE);
            Glide.with(context).load(adData.iconUrl).into(iconView);
            layoutParams.leftMargin = Analytics.dpToPx(context, 10);
        }
        if (TextUtils.isEmpty(adData.description)) {
            //no desc: hide it and let the title use two lines
            titleView.setMaxLines(2);
            descView.setVisibility(View.GONE);
        } else {
            titleView.setMaxLines(1);
            descView.setVisibility(View.VISIBLE);
            descView.setText(adData.description);
        }
        titleView.setText(adData.title);
        View adIconView = layout.findViewById(R.id.adIconView);
        adIconView.setVisibility(showAdIcon ? View.VISIBLE : View.GONE);
        return layout;
    }

    /**
     * Receives the parsed reply from AdRequester and decides whether the banner can be rendered.
     * Each rejection goes to notifyFailure with code -1.
     */
    class RequestHandler implements AdRequester.RequestListener {
        final BannerAd bannerAd;

        RequestHandler(BannerAd bannerAd) {
            this.bannerAd = bannerAd;
        }

        @Override
        public void onSuccess(Context context, Object response) {
            // These checks also cover a null or unsuccessful reply, and they add a check for
            // missing ad data.
            ResponseData data = (ResponseData) response;
            if (data == null) {
                bannerAd.notifyFailure(new AdError(-1, "response data is null"));
                return;
            }

            if (!data.isSuccess()) {
                bannerAd.notifyFailure(new AdError(-1, data.getMessage()));
                return;
            }

            if (data.getAdData() == null) {
                bannerAd.notifyFailure(new AdError(-1, "ad data is null"));
                return;
            }

            bannerAd.adData = data.getAdData().toSimpleBannerAdData();
            // BANNER_HEIGHT_50 falls back from image to text, so it needs only one of them: no
            // image and no title fails, and an image with no title passes. The 250 banner always
            // shows the title, either in its text layout or under the picture, so the title is
            // required.
            boolean isSmallBanner = (bannerAd.adSize == AdSize.BANNER_HEIGHT_50);
            if (isSmallBanner) {
                if (TextUtils.isEmpty(bannerAd.adData.smallImageUrl) && TextUtils.isEmpty(bannerAd.adData.title)) {
                    bannerAd.notifyFailure(new AdError(-1, "ad no pic and title"));
                    return;
                }
            } else {
                if (TextUtils.isEmpty(bannerAd.adData.title)) {
                    bannerAd.notifyFailure(new AdError(-1, "ad no title"));
                    return;
                }
            }

            //start render ui
            ThreadUtils.MAIN_EXECUTOR.execute(new BannerRenderTask(this));
        }

        @Override
        public void onFailed(Context context, String error) {
            // Network failures and parse errors from ResponseCallback arrive here with only their
            // message.
            bannerAd.notifyFailure(new AdError(-1, error));
        }

        @Override
        public void onComplete(Context context) {

        }
    }
}
