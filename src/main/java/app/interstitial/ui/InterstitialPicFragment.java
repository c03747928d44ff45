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

import app.util.DisplayUtils;
import app.util.RoundedCornersTransform;
import c.f.a.i;

import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

/**
 * InterstitialPicStyle
 */
public class InterstitialPicFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the ad data and onCreate reads it back.
     */
    private static final String KEY_DATA = "KEY_DATA";

    /**
     * The data is passed as a Parcelable in the arguments Bundle, so it is restored when the
     * system recreates the fragment.
     */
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
        // getArguments() is null unless the fragment came from newInstance, and this line would
        // then throw.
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

        // The text block's left margin follows the icon: 0 with no icon, 30 dp beside one. The
        // params are written back after either branch.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                textContainer.getLayoutParams();

        if (TextUtils.isEmpty(adData.iconUrl)) {
            iconView.setVisibility(View.GONE);
            params.leftMargin = 0;
        } else {
            iconView.setVisibility(View.VISIBLE);
            i<Drawable> requestBuilder = c.f.a.c_2.c(getActivity()).a(this)
                    .a(adData.iconUrl);
            requestBuilder.a(new c.f.a.r.c_2()
                    .b(new RoundedCornersTransform(DisplayUtils.dpToPx(getActivity(), 2f),
                            Color.WHITE)));
            requestBuilder
                    .a(iconView);
            // 30 dp becomes device pixels, e.g. 60 px at density 2.
            params.leftMargin = DisplayUtils.dpToPx(getActivity(), 30f);
        }
        textContainer.setLayoutParams(params);
        titleView.setText(adData.title);
        descView.setText(adData.description);
        // The cover is shown only when the ad has no media URL. In that case coverUrl must be
        // non-null, because endsWith is called on it.
        if (TextUtils.isEmpty(adData.mediaUrl)) {
            coverView.setVisibility(View.VISIBLE);
            i imageRequest;
            // The ".gif" test is case-sensitive, so a ".GIF" cover takes the other request path.
            if (adData.coverUrl.endsWith(".gif")) {
                imageRequest = c.f.a.c_2.c(getActivity()).a(this).c();
            } else {
                imageRequest = c.f.a.c_2.c(getActivity()).a(this).b();
            }
            imageRequest.a(adData.coverUrl);
            imageRequest.a(coverView);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

}
