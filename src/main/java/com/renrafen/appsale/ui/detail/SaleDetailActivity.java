/*
 * Displays one sale passed in as a SaleBean under the "data" Intent extra: icon, name, category, a
 * five-star rating, description, current and old price, and a countdown until the sale ends.
 * onCreate also starts an interstitial ad request, and both the back key and the back view go
 * through exitWithAd, which shows an ad before closing when one is held and Analytics.canShowAd
 * allows it. The install button records the package as clicked and opens its store page.
 */
package com.renrafen.appsale.ui.detail;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.common.util.Analytics;

import c.c.b.d.MarketLauncher;

import com.bumptech.glide.Glide;

import app.sale.core.install.AppUtil;
import app.sale.detail.SaleDetailAdListener;

import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.ui.base.AbsActivity;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;

import java.util.HashMap;

public class SaleDetailActivity extends AbsActivity implements View.OnClickListener {

    public View backView;
    public ImageView appIconView;
    public TextView appNameView;
    public TextView appCategoryView;
    public ImageView ratingView1, ratingView2, ratingView3, ratingView4, ratingView5;
    public TextView ratingTextView;
    public TextView appDescView;
    public View timeParentView;
    public TextView timeTextView, nowPriceView, oldPriceView;
    public View installParentView;

    /**
     * Set only from the Intent extra; onCreate finishes the activity when the extra is missing or
     * is not a SaleBean, so the view setup always has a sale.
     */
    public SaleBean sale;
    /**
     * This class only reads it; while it is null, exitWithAd finishes without an ad.
     */
    public AmberInterstitialAd interstitialAd;
    public AmberInterstitialManager adManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        Analytics.setStatusBarColor(this, Color.GRAY);
        Parcelable parcelable = getIntent().getParcelableExtra("data");
        if (parcelable instanceof SaleBean) {
            sale = (SaleBean) parcelable;
        }
        // Returns right after finish() so none of the view setup below runs without data.
        if (sale == null) {
            Toast.makeText(this, "data error!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        timeParentView = findViewById(R.id.time_parent);
        installParentView = findViewById(R.id.install_parent);
        installParentView.setOnClickListener(this);
        appIconView = findViewById(R.id.app_icon);
        appNameView = findViewById(R.id.app_name);
        appCategoryView = findViewById(R.id.app_category);
        ratingView1 = findViewById(R.id.rating1);
        ratingView2 = findViewById(R.id.rating2);
        ratingView3 = findViewById(R.id.rating3);
        ratingView4 = findViewById(R.id.rating4);
        ratingView5 = findViewById(R.id.rating5);
        ratingTextView = findViewById(R.id.rating_text);
        appDescView = findViewById(R.id.app_desc);
        timeTextView = findViewById(R.id.time_text);
        nowPriceView = findViewById(R.id.now_price);
        oldPriceView = findViewById(R.id.old_price);

        Glide.with(this).load(sale.getIcon()).into(appIconView);
        appNameView.setText(sale.getName());
        appCategoryView.setText(sale.getCategory());
        // rating times ten; each star is empty, partly filled or full
        int rating = (int) (Analytics.parseRating(sale.getRating()) * 10);
        // Star n covers 10(n-1) to 10n: at or below the lower edge it is empty, below, at or above
        // the midpoint it takes one of three in-between images, and at the upper edge or more it
        // is full. For 3.7 the value is 37: stars one to three are full, star four gets
        // ic_rating_4 (past 35, under 40) and star five is empty.
        ratingView1.setImageResource(rating == 0 ? R.mipmap.ic_rating_empty
                : rating < 5 ? R.mipmap.ic_rating_2 : rating == 5 ? R.mipmap.ic_rating_3 : rating < 10 ? R.mipmap.ic_rating_4 : R.mipmap.ic_rating_full);
        ratingView2.setImageResource(rating <= 10 ? R.mipmap.ic_rating_empty
                : rating < 15 ? R.mipmap.ic_rating_2 : rating == 15 ? R.mipmap.ic_rating_3 : rating < 20 ? R.mipmap.ic_rating_4 : R.mipmap.ic_rating_full);
        ratingView3.setImageResource(rating <= 20 ? R.mipmap.ic_rating_empty
                : rating < 25 ? R.mipmap.ic_rating_2 : rating == 25 ? R.mipmap.ic_rating_3 : rating < 30 ? R.mipmap.ic_rating_4 : R.mipmap.ic_rating_full);
        ratingView4.setImageResource(rating <= 30 ? R.mipmap.ic_rating_empty
                : rating < 35 ? R.mipmap.ic_rating_2 : rating == 35 ? R.mipmap.ic_rating_3 : rating < 40 ? R.mipmap.ic_rating_4 : R.mipmap.ic_rating_full);
        ratingView5.setImageResource(rating <= 40 ? R.mipmap.ic_rating_empty
                : rating < 45 ? R.mipmap.ic_rating_2 : rating == 45 ? R.mipmap.ic_rating_3 : rating < 50 ? R.mipmap.ic_rating_4 : R.mipmap.ic_rating_full);
        ratingTextView.setText("" + Analytics.parseRating(sale.getRating()));
        appDescView.setText(sale.getDes());
        float nowPrice = Float.parseFloat(sale.getNow_price());
        // Values within 0.00001 of zero count as free, so "0" or "0.00" shows the free string,
        // while "0.99" shows "$0.99"; the text shown is the original string, not the parsed float.
        if (nowPrice < 0.00001f && nowPrice > -0.00001f) {
            nowPriceView.setText(R.string.home_data_free);
        } else {
            nowPriceView.setText(new StringBuilder().append("$").append(sale.getNow_price()).toString());
        }
        oldPriceView.setText(new StringBuilder().append("$").append(sale.getOld_price()).toString());
        long currentTime = System.currentTimeMillis();
        // e_t must parse as a long; 0 marks a sale with no end time, which hides the countdown and
        // keeps the install button usable.
        long expireTime = Long.parseLong(sale.getE_t());
        if (expireTime == 0){
            timeParentView.setVisibility(View.INVISIBLE);
            installParentView.setBackgroundResource(R.drawable.selector_bg_button_can_use);
            // Setting flags on the view's Paint ORs in the strike-through bit and keeps the
            // existing flags; the expired branch clears the same bit with AND NOT.
            oldPriceView.getPaint().setFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else{
            // Milliseconds left; below zero the sale is over, so the price reads as expired and
            // the install button gets the unused background.
            long limitTime = expireTime - currentTime;
            if (limitTime < 0) {
                timeParentView.setVisibility(View.INVISIBLE);
                nowPriceView.setText(R.string.home_data_expired);
                installParentView.setBackgroundResource(R.drawable.shape_home_data_free_unuse);
                oldPriceView.getPaint().setFlags(oldPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Shows the formatted countdown from Analytics.formatCountDown with " left"
                // appended.
                timeParentView.setVisibility(View.VISIBLE);
                installParentView.setBackgroundResource(R.drawable.selector_bg_button_can_use);
                timeTextView.setText(Analytics.formatCountDown(limitTime) + " left");
                oldPriceView.getPaint().setFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // The ad request starts as the page opens, and its results go to a SaleDetailAdListener
        // built around this activity.
        adManager = new AmberInterstitialManager(this, getString(R.string.amber_ad_app_id),
                getString(R.string.daily_sale_DetailsOpen), new SaleDetailAdListener(this));
        adManager.requestAd();

        // Logs a details_pv event keyed by the sale's package name.
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg_name", sale.getPkg());
        Analytics.logEvent(this, "details_pv", params);
    }

    /**
     * returnAdImmediately runs first whenever a manager exists; then a held ad is shown if
     * Analytics.canShowAd allows it, and finish() is posted 400 ms later on a Handler bound to the
     * current thread's looper, while otherwise the activity finishes at once.
     */
    public final void exitWithAd() {
        if (adManager != null) {
            adManager.returnAdImmediately();
        }
        if (interstitialAd != null && Analytics.canShowAd(this)) {
            interstitialAd.showAd();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 400L);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the back key follows the same ad-then-finish path
        // as the back view.
        exitWithAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitWithAd();
                break;
            case R.id.install_parent:
                // Logs the click with from=detail_page, records the package through
                // AppUtil.addClickedPackage, then opens the store listing through MarketLauncher
                // with the same detail_page tag.
                if (sale != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("from", "detail_page");
                    Analytics.logEvent(this, "btn_install_click", params);
                    AppUtil.addClickedPackage(this, sale.getPkg());
                    MarketLauncher.getInstance().openStore(this, sale.getPkg(), "detail_page");
                }
                break;
        }
    }
}
