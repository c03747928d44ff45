/*
 * Shows an interstitial ad in the text-only layout: an optional icon, a title, and a description.
 * newInstance places the ad data in the arguments bundle and onCreate reads it back, so the
 * fragment must be created through newInstance. onViewCreated binds the views once the layout is
 * inflated.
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
 * interstitial text style
 */

public class InterstitialTextFragment extends Fragment {

    private static final String KEY_DATA = "KEY_DATA";

    public static InterstitialTextFragment newInstance(SimpleAdData data) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_DATA, data);
        InterstitialTextFragment fragment = new InterstitialTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SimpleAdData adData;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fails when getArguments() is null, which happens if the fragment was not built
        // through newInstance.
        adData = getArguments().getParcelable(KEY_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interstitial_style_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = view.findViewById(R.id.iconView);
        titleView = view.findViewById(R.id.titleView);
        descView = view.findViewById(R.id.descView);

        // An empty or null iconUrl hides the icon. Unlike the picture layout, no margin is
        // adjusted here.
        if (TextUtils.isEmpty(adData.iconUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(adData.iconUrl);
            // The icon gets the same 2dp white rounded-corners transform that the picture layout
            // uses.
            requestBuilder.apply(new RequestOptions()
                    .transform(new RoundedCornersTransform(Analytics.dpToPx(getActivity(), 2),
                            Color.WHITE)));
            requestBuilder
                    .into(iconView);
        }
        titleView.setText(adData.title);
        descView.setText(adData.description);
    }
}
