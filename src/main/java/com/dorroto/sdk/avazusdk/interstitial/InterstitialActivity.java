/*
 * Shows an interstitial ad on one screen. It reads the SimpleAdData from its launching Intent and
 * puts a text-style or picture-style fragment into the content area.
 */
package com.dorroto.sdk.avazusdk.interstitial;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.interstitial.ui.InterstitialPicFragment;
import app.interstitial.ui.InterstitialTextFragment;

import com.dorroto.sdk.avazusdk.data.SimpleAdData;

/**
 * The interstitial's screen: the picture style for an ad with a cover picture, else the text style.
 */
public class InterstitialActivity extends FragmentActivity {
    public static final String EXTRA_AD_DATA = "ad_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After a recreation the fragment manager restores the
        // fragment it already added, and adding another would stack a second one on top.
        if (savedInstanceState == null) {
            // The Intent must carry EXTRA_AD_DATA, as InterstitialAd.show does; the next line
            // reads from data without a null check.
            SimpleAdData data = getIntent().getParcelableExtra(EXTRA_AD_DATA);
            // TextUtils.isEmpty treats a null or "" coverUrl alike, so either one picks the text
            // fragment.
            Fragment fragment = TextUtils.isEmpty(data.coverUrl) ? InterstitialTextFragment.newInstance(data)
                    : InterstitialPicFragment.newInstance(data);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
