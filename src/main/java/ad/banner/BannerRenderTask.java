/*
 * Builds the banner's view once RequestHandler has accepted a reply, choosing a layout from the ad
 * size and from whether an image URL is present. The finished layout is attached to adView with a
 * height taken from the AdSize. The task then asks BannerAd to move to LOADED, which queues the
 * load callback only when the state was STARTED. Every input is read from bannerAd through the
 * handler the task holds.
 */
package ad.banner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.RoundedCornersTransform;

import base.common.util.Analytics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.banner.AdSize;

public class BannerRenderTask implements Runnable {
    /**
     * Used only to reach bannerAd.
     */
    public final BannerAd.RequestHandler listener;

    public BannerRenderTask(BannerAd.RequestHandler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays null when adSize is neither known height, which the BannerAd constructor rules
        // out, so nothing is attached in that case.
        View adLayout = null;
        View view;
        if (listener.bannerAd.adSize == AdSize.BANNER_HEIGHT_50) {
            //small banner: the picture if there is one, otherwise the text layout
            final String bgUrl = listener.bannerAd.adData.smallImageUrl;
            if (TextUtils.isEmpty(bgUrl)) {
                //show small text view
                adLayout = listener.bannerAd.buildSmallTextView(true);
            } else {
                view = LayoutInflater.from(listener.bannerAd.context).inflate(R.layout.view_style_banner_small_pic, null);
                ImageView bgView = view.findViewById(R.id.bgView);
                // Raw type, so one variable can hold either the GIF builder or the bitmap builder.
                RequestBuilder builder;
                // URLs ending in ".gif" load as a GIF and all others as a bitmap. The check is
                // case-sensitive.
                if (bgUrl.endsWith(".gif")) {
                    builder = Glide.with(listener.bannerAd.context).asGif();
                } else {
                    builder = Glide.with(listener.bannerAd.context).asBitmap();
                }
                builder.load(bgUrl);
                builder.into(bgView);
                adLayout = view;
            }
        } else if (listener.bannerAd.adSize == AdSize.BANNER_HEIGHT_250) {
            //large banner: the picture layout if there is a picture, otherwise title, description and icon
            view = null;
            final String bgUrl = listener.bannerAd.adData.largeImageUrl;
            if (TextUtils.isEmpty(bgUrl)) {
                //show large text view
                view = LayoutInflater.from(listener.bannerAd.context).inflate(R.layout.view_style_banner_large_text, null);
                View contentView = view.findViewById(R.id.contentView);
                ImageView iconView = view.findViewById(R.id.iconView);
                TextView titleView = view.findViewById(R.id.titleView);
                TextView descView = view.findViewById(R.id.descView);
                TextView btn = view.findViewById(R.id.actionView);
                // Title, description and action text are set without empty checks; RequestHandler
                // guarantees only the title for this size.
                titleView.setText(listener.bannerAd.adData.title);
                descView.setText(listener.bannerAd.adData.description);
                btn.setText(listener.bannerAd.adData.getActionText());
                // The action button and, further down, the whole layout both send clicks to
                // BannerAd.onClick.
                btn.setOnClickListener(listener.bannerAd);

                // With no icon the content block gets a 41 dp top margin; with an icon the margin
                // is 0.
                FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.MarginLayoutParams) contentView.getLayoutParams();
                if (TextUtils.isEmpty(listener.bannerAd.adData.iconUrl)) {
                    iconView.setVisibility(View.GONE);
                    layoutParams.topMargin = Analytics.dpToPx(listener.bannerAd.context, 41);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    Glide.with(listener.bannerAd.context).load(listener.bannerAd.adData.iconUrl).into(iconView);
                    layoutParams.topMargin = 0;
                }
                // Setting the params again applies the changed margin.
                contentView.setLayoutParams(layoutParams);
            } else {
                view = LayoutInflater.from(listener.bannerAd.context).inflate(R.layout.view_style_banner_large_pic, null);
                ImageView bgView = view.findViewById(R.id.bgView);
                ImageView coverView = view.findViewById(R.id.coverView);
                FrameLayout bottomView = view.findViewById(R.id.bottomView);
                // The large image is loaded twice: with RoundedCornersTransform into bgView, and
                // without it into coverView.
                RequestBuilder<Bitmap> bgBuilder = Glide.with(listener.bannerAd.context).asBitmap();
                bgBuilder.load(listener.bannerAd.adData.largeImageUrl);
                bgBuilder.apply(new RequestOptions().transform(new RoundedCornersTransform(0, Color.BLACK)));
                bgBuilder.into(bgView);
                RequestBuilder coverBuilder;
                // Only the cover may animate; the bgView copy is always loaded as a bitmap.
                if (bgUrl.endsWith(".gif")) {
                    coverBuilder = Glide.with(listener.bannerAd.context).asGif();
                } else {
                    coverBuilder = Glide.with(listener.bannerAd.context).asBitmap();
                }
                coverBuilder.load(bgUrl);
                coverBuilder.into(coverView);
                // The bottom strip reuses the small text layout without the ad marker.
                bottomView.addView(listener.bannerAd.buildSmallTextView(false));
            }
            adLayout = view;
        }

        // Nothing is attached when adView is null or the ad was destroyed meanwhile. The state
        // change below still runs.
        if (listener.bannerAd.state != 3 && listener.bannerAd.adView != null && adLayout != null) {
            // Clicks anywhere on the layout count, in addition to the action button wired in the
            // builders.
            adLayout.setOnClickListener(listener.bannerAd);
            // Removing the old views first leaves only one rendered ad in adView.
            listener.bannerAd.adView.removeAllViews();
            // The height is the ad size converted to pixels for this context.
            listener.bannerAd.adView.addView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listener.bannerAd.adSize.getHeightInPixels(listener.bannerAd.context)));
            // adView gets the same size only when it has no layout params yet, so a size set by
            // the host layout is kept.
            if (listener.bannerAd.adView.getLayoutParams() == null) {
                listener.bannerAd.adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listener.bannerAd.adSize.getHeightInPixels(listener.bannerAd.context)));
            }
        }

        // 2 is LOADED. From STARTED this queues the load callback. From NONE or DESTROYED it is
        // refused, so no callback follows, even when views were attached while in NONE.
        listener.bannerAd.setState(2);
    }
}
