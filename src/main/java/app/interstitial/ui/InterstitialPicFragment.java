/*
 * Shows an interstitial ad in the picture layout: an optional icon, a title, a description, and a
 * cover image. newInstance stores the ad data in the arguments bundle and onCreate reads it back,
 * so the fragment must be created through newInstance. onViewCreated then binds the views. The
 * text block's left margin depends on whether an icon is shown. The cover is loaded only when the
 * ad has no media URL.
 */
package app.interstitial.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.RoundedCornersTransform;
import base.common.util.Analytics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

/**
 * InterstitialPicStyle
 */
public class InterstitialPicFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate for the parcelled ad data.
     */
    private static final String KEY_DATA = "KEY_DATA";

    public static InterstitialPicFragment newInstance(SimpleAdData data) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_DATA, data);
        InterstitialPicFragment fragment = new InterstitialPicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SimpleAdData adData;
    public ImageView iconView;
    public LinearLayout textContainer;
    public TextView titleView;
    public TextView descView;
    public ImageView coverView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built by newInstance.
        adData = getArguments().getParcelable(KEY_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interstitial_style_pic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = view.findViewById(R.id.iconView);
        textContainer = view.findViewById(R.id.textContentView);
        titleView = view.findViewById(R.id.titleView);
        descView = view.findViewById(R.id.descView);
        coverView = view.findViewById(R.id.smallCoverView);

        // The cast requires the text container's parent in the layout to give it margin layout
        // params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                textContainer.getLayoutParams();

        if (TextUtils.isEmpty(adData.iconUrl)) {
            iconView.setVisibility(View.GONE);
            // With no icon, the text block moves flush to the left edge. With an icon it is
            // indented 30dp so it clears the icon.
            params.leftMargin = 0;
        } else {
            iconView.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(adData.iconUrl);
            // Glide loads the icon with a rounded-corners transform of 2dp and a white colour.
            requestBuilder.apply(new RequestOptions()
                    .transform(new RoundedCornersTransform(Analytics.dpToPx(getActivity(), 2),
                            Color.WHITE)));
            requestBuilder
                    .into(iconView);
            params.leftMargin = Analytics.dpToPx(getActivity(), 30);
        }
        textContainer.setLayoutParams(params);
        titleView.setText(adData.title);
        descView.setText(adData.description);
        // The cover image is used only when mediaUrl is empty. When a media URL exists, the cover
        // view is hidden instead.
        if (TextUtils.isEmpty(adData.mediaUrl)) {
            coverView.setVisibility(View.VISIBLE);
            RequestBuilder imageRequest;
            // coverUrl must be non-null here. The check is case-sensitive: "a.gif" loads as an
            // animated GIF, while "a.GIF" loads as a still bitmap.
            if (adData.coverUrl.endsWith(".gif")) {
                imageRequest = Glide.with(this).asGif();
            } else {
                imageRequest = Glide.with(this).asBitmap();
            }
            imageRequest.load(adData.coverUrl);
            imageRequest.into(coverView);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

}
