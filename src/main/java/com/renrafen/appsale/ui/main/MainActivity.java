/*
 * Runs the app's home screen: a splash with a progress bar and Lottie animation covers the sale
 * list until a start interstitial is shown or skipped, and the list is filled from SaleRepository
 * through SaleData events on EventBus. onCreate builds a LaunchState, which either posts the
 * privacy dialog or calls back at once, then requests the guide ad (first open only) and the start
 * ad, starts the sale fetch and preloads native ads. startLoadingAnimation runs a slow 10-second
 * fill, and an ad load or ad error switches to the fast fill in finishLoading. Both fills end by
 * showing startAd or calling hideSplash, and the progress and splashHidden fields keep each step
 * from running twice.
 */
package com.renrafen.appsale.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.common.util.Analytics;

import app.nativead.NativeAdManager;
import app.sale.SaleRepository;
import app.dialog.MoreDialog;
import app.sale.core.event.SaleData;
import app.sale.core.install.AppUtil;
import app.sale.core.adapter.SaleAdapter;
import app.sale.core.presenter.BackToTopListener;
import app.sale.core.presenter.AdLoadForwarder;
import app.sale.core.presenter.MainScrollListener;
import app.sale.core.presenter.LaunchState;
import app.sale.core.presenter.MainFlowCallback;
import app.sale.core.presenter.PrivacyDialogTask;
import app.sale.core.presenter.MainRefreshListener;
import app.sale.core.presenter.AdCallbackForwarder;

import c.c.b.d.MarketLauncher;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.appsale.MyApplication;
import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.ui.base.AbsActivity;
import com.renrafen.appsale.ui.detail.SaleDetailActivity;
import com.renrafen.appsale.ui.search.SearchActivity;
import com.renrafen.appsale.widget.HorizontalProgressBar;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsActivity implements MainFlowCallback, View.OnClickListener, SaleAdapter.OnSaleClickListener {
    public AmberInterstitialAd startAd;
    public AmberInterstitialAd guideAd;
    /**
     * Set once by hideSplash. Later ad loads and ad errors check it so they cannot restart the
     * fill after the splash is gone.
     */
    public boolean splashHidden;
    public ValueAnimator loadingAnimator;
    /**
     * Progress from 0 to 100, written by both the slow and the fast animator. Reaching 100 is what
     * lets the slow animator's end listener act and makes startLoadingAnimation return early.
     */
    public int progress;
    public SaleAdapter adapter;
    public View noDataView;
    public View tryAgainView;
    public ProgressBar tryAgainProgress;
    public SwipeRefreshLayout refreshLayout;
    public ImageView floatingButton;
    public LaunchState presenter;
    public View splashParent;
    public ProgressBar splashLoading;
    public LottieAnimationView lottieView;
    public HorizontalProgressBar progressBar;
    public AmberInterstitialManager guideAdManager;
    public AmberInterstitialManager startAdManager;
    public boolean requestStartAd = true;
    /**
     * The same list object is handed to SaleAdapter, so onEvent changes it in place and then
     * notifies the adapter.
     */
    public List<SaleBean> saleList = new ArrayList<>();

    // Reports where the app was opened from and clears the matching notification.
    public final void handleIntent(Intent intent) {
        // A null intent and an unknown or missing "intent_from" extra both count as a launch from
        // the icon.
        if (intent == null) {
            Analytics.logOpenFrom(this, "icon");
            return;
        }
        String from = intent.getStringExtra("intent_from");
        // Each push branch clears its own notification id before logging, so the notification the
        // user tapped does not stay in the shade.
        if (TextUtils.equals(from, "intent_from_am")) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(3006);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("push_type", "system_push");
            Analytics.logEvent(this, "push_morning_click", map);
            Analytics.logOpenFrom(this, "system_push");
        } else if (TextUtils.equals(from, "intent_from_pm")) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(3007);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("push_type", "system_push");
            Analytics.logEvent(this, "push_evening_click", map);
            Analytics.logOpenFrom(this, "system_push");
        } else if (TextUtils.equals(from, "intent_from_normal_notification")) {
            Analytics.logEvent(this, "force_notification_click");
            Analytics.logOpenFrom(this, "force_notification");
        } else if (TextUtils.equals(from, "intent_from_activity_push")) {
            Analytics.logOpenFrom(this, "activity_push");
        } else {
            Analytics.logOpenFrom(this, "icon");
        }
    }

    @Override
    public void onPrivacyAccepted() {
        startLoadingAnimation(false);
    }

    @Override
    public void onStartAdClosed(AmberInterstitialAd ad) {
        hideSplash();
    }

    // Runs the progress bar up to 100 quickly, then shows the start ad if there is one.
    public final void finishLoading() {
        // While the guide is showing, nothing here runs. The splash then waits for the guide ad to
        // close or for onPrivacyAcceptedFirstOpen, which both call startLoadingAnimation(true).
        if (!presenter.isFirstOpen) {
            // Cancelling the slow animator also fires its onAnimationEnd, which returns at once
            // because progress is below 100, so only this fast animator goes on to show the ad or
            // hide the splash.
            loadingAnimator.cancel();
            View bar = this.progressBar;
            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
            }
            // With the slow fill at about 10 units per second, an ad that arrives within about a
            // second (progress at 10 or less) gets a 2000 ms fill, for example from 8 to 100. A
            // later one gets 500 ms, for example from 40 to 100.
            long duration = progress <= 10 ? 2000L : 500L;
            // Starts from the current progress, so the bar keeps moving forward from where the
            // slow fill stopped.
            ValueAnimator animator = ObjectAnimator.ofInt(new int[]{progress, 100});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    MainActivity.this.progress = (Integer) valueAnimator.getAnimatedValue();
                    MainActivity activity = MainActivity.this;
                    HorizontalProgressBar horizontalBar = activity.progressBar;
                    if (horizontalBar != null) {
                        horizontalBar.setProgress(activity.progress);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    AmberInterstitialManager manager = MainActivity.this.startAdManager;
                    if (manager != null) {
                        manager.returnAdImmediately();
                    }
                    MainActivity activity = MainActivity.this;
                    // The ad is shown only while the activity is still alive. Otherwise the splash
                    // is hidden directly so the list is not left covered.
                    if (activity.startAd != null && Analytics.isActivityAlive(activity)) {
                        MainActivity.this.startAd.showAd();
                    } else {
                        MainActivity.this.hideSplash();
                    }
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
    }

    public final void hideSplash() {
        // Several paths can end here (the start ad closing and both fill animators), and the flag
        // makes every call after the first do nothing.
        if (splashHidden) {
            return;
        }
        splashHidden = true;
        splashParent.setVisibility(View.GONE);
        ProgressBar loading = this.splashLoading;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        View bar = this.progressBar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        LottieAnimationView lottie = this.lottieView;
        if (lottie != null) {
            lottie.cancelAnimation();
            // The reference is cleared after the animation is cancelled, so this view is not
            // played again from here.
            this.lottieView = null;
        }
    }

    @Override
    public void onAdLoaded(AmberInterstitialAd ad) {
        if (splashHidden) {
            return;
        }
        // Kept so the end listener of the fast fill can show it once the bar reaches 100.
        startAd = ad;
        finishLoading();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.home_more) {
            if (id != R.id.home_search) {
                if (id == R.id.try_again) {
                    // The visible progress bar marks a retry still in flight, so repeated taps
                    // send no extra fetch. The failure branch of onEvent hides it again.
                    if (tryAgainProgress.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    tryAgainProgress.setVisibility(View.VISIBLE);
                    SaleRepository.SaleRepositoryHolder.INSTANCE.fetchSales(true);
                    tryAgainView.setBackgroundResource(R.drawable.shape_home_data_free_unuse);
                }
            } else {
                // splash_parent also uses this listener but matches no branch, so a tap on the
                // splash does nothing. Because the splash is clickable, it still takes touches
                // instead of the list below.
                startActivity(new Intent(this, SearchActivity.class));
            }
        } else {
            new MoreDialog(this).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Analytics.setStatusBarColor(this, Color.GRAY);
        // Registering here, before the first fetchSales, means the SaleData from that load is
        // received.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        (splashParent = findViewById(R.id.splash_parent)).setOnClickListener(this);
        splashLoading = findViewById(R.id.splash_loading_anim);
        lottieView = findViewById(R.id.first_choose_lottie_anim);
        progressBar = findViewById(R.id.progress_bar);
        View searchView = findViewById(R.id.home_search);
        View moreView = findViewById(R.id.home_more);
        searchView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.home_recycler_view);
        (refreshLayout = findViewById(R.id.refresh_layout)).setOnRefreshListener(new MainRefreshListener(this));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new MainScrollListener(this, manager));
        recyclerView.setAdapter(adapter = new SaleAdapter(this, saleList, this));
        noDataView = findViewById(R.id.home_no_data);
        (tryAgainView = findViewById(R.id.try_again)).setOnClickListener(this);
        tryAgainProgress = findViewById(R.id.try_again_progress_bar);
        (floatingButton = findViewById(R.id.floating)).setOnClickListener(new BackToTopListener(this, recyclerView));
        LaunchState created = new LaunchState(this, this);
        this.presenter = created;
        // When the dialog is needed, isFirstOpen is set before the task is posted 100 ms later, so
        // the guide ad request below already sees the first-open state.
        if (PrivacyManager.getInstance().needShowPrivacyDialog(created.activity)) {
            created.isFirstOpen = true;
            new Handler().postDelayed(new PrivacyDialogTask(created), 100L);
        } else if (created.isFirstOpen) {
            MainFlowCallback mainView = created.callback;
            if (mainView != null) {
                // This runs before the guide ad manager is created further down, so here
                // guideAdManager and guideAd are still null and onPrivacyAcceptedFirstOpen goes
                // straight to startLoadingAnimation(true).
                mainView.onPrivacyAcceptedFirstOpen();
            }
        } else {
            MainFlowCallback mainView = created.callback;
            if (mainView != null) {
                mainView.onPrivacyAccepted();
            }
        }
        LaunchState current = this.presenter;
        // The guide ad is requested only on a first open. Its result reaches onGuideAdLoaded
        // through the forwarder, where it is stored for onPrivacyAcceptedFirstOpen.
        if (current.isFirstOpen) {
            Activity activity = current.activity;
            AmberInterstitialManager guideManager = new AmberInterstitialManager(activity,
                    activity.getString(R.string.amber_ad_app_id), current.activity.getString(R.string.daily_sale_GuidePage), new AdLoadForwarder(current));
            current.callback.setGuideAdManager(guideManager);
            guideManager.requestAd();
        }
        if (requestStartAd) {
            LaunchState startPresenter = this.presenter;
            // On a first open the start ad uses the guide-page placement as well. Otherwise it
            // uses the start-page placement.
            String placementId = !startPresenter.isFirstOpen ? startPresenter.activity.getString(R.string.daily_sale_StartPage)
                    : startPresenter.activity.getString(R.string.daily_sale_GuidePage);
            Activity activity = startPresenter.activity;
            AmberInterstitialManager startManager = new AmberInterstitialManager(activity,
                    activity.getString(R.string.amber_ad_app_id), placementId, new AdCallbackForwarder(startPresenter));
            startPresenter.callback.setStartAdManager(startManager);
            startManager.requestAd();
        }
        SaleRepository.SaleRepositoryHolder.INSTANCE.fetchSales(true);
        NativeAdManager cache = NativeAdManager.AdManagerHolder.INSTANCE;
        // The shared native ad cache is emptied of ads, loading positions and waiting callbacks
        // before new loads start, so nothing cached from an earlier screen is reused.
        cache.adCache.clear();
        cache.loadingPositions.clear();
        cache.pendingCallbacks.clear();
        // Loads ads for positions "0" to "3" with no callback, so the results are only cached for
        // later use.
        for (int i = 0; i < 4; i++) {
            cache.loadAd("" + i, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaleData event) {
        Log.e("gtf", "onEvent: 111");
        // The pull-to-refresh spinner stops on every result, success or failure.
        refreshLayout.setRefreshing(false);
        if (event.success) {
            View view = noDataView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // A successful result replaces the whole list, including with an empty list.
            saleList.clear();
            saleList.addAll(event.sales);
            adapter.notifyDataSetChanged();
        } else if (saleList.size() == 0) {
            View view = noDataView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                // Hiding the retry progress ends the in-flight state that onClick checks, so the
                // retry button works again.
                tryAgainProgress.setVisibility(View.INVISIBLE);
                tryAgainView.setBackgroundResource(R.drawable.selector_bg_button_can_use);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    // Saves the current home data and the list of shown packages.
    @Override
    public void onStop() {
        SaleRepository repository = SaleRepository.SaleRepositoryHolder.INSTANCE;
        getSharedPreferences("base_preference", Context.MODE_PRIVATE).getString("key_sum_data", "");
        String homeData = MyApplication.instance.getSharedPreferences("base_preference", Context.MODE_PRIVATE).getString("home_data", "{}");
        // A missing "home_data" entry reads as the default "{}", which is not empty, so the save
        // still happens when the repository holds sales.
        if (!TextUtils.isEmpty(homeData)) {
            List<SaleBean> list = repository.sales;
            if (list != null && list.size() != 0) {
                StringBuilder builder = new StringBuilder();
                // Each package name gets a trailing ";", so sales for packages a and b are saved
                // as "a;b;". An empty repository list saves nothing and leaves the old values in
                // place.
                for (int i = 0; i < repository.sales.size(); i++) {
                    builder.append(repository.sales.get(i).getPkg());
                    builder.append(";");
                }
                getSharedPreferences("base_preference", Context.MODE_PRIVATE).edit().putString("key_sum_data", homeData).apply();
                String pkgs = builder.toString();
                getSharedPreferences("base_preference", Context.MODE_PRIVATE).edit().putString("key_pkgs", pkgs).apply();
            }
        }
        super.onStop();
    }

    @Override
    public void onGuideAdClosed(AmberInterstitialAd ad) {
        // Closing the guide ad starts the slow fill with the first-open animation.
        startLoadingAnimation(true);
    }

    @Override
    public void onPrivacyAcceptedFirstOpen() {
        // Reached either after the privacy dialog on a first open or straight from onCreate. The
        // guide ad is shown only if it has already loaded, otherwise the slow fill starts at once.
        AmberInterstitialManager manager = this.guideAdManager;
        if (manager != null) {
            manager.returnAdImmediately();
        }
        if (guideAd != null && Analytics.isActivityAlive(this)) {
            guideAd.showAd();
        } else {
            startLoadingAnimation(true);
        }
    }

    @Override
    public void setStartAdManager(AmberInterstitialManager manager) {
        this.startAdManager = manager;
    }

    @Override
    public void onItemClicked(SaleBean bean) {
        Intent intent = new Intent(this, SaleDetailActivity.class);
        // The bean goes to the detail screen as the "data" extra, which compiles only because
        // SaleBean is Parcelable or Serializable.
        intent.putExtra("data", bean);
        startActivity(intent);
    }

    // Plays the splash animation while the progress bar slowly fills up.
    public final void startLoadingAnimation(boolean afterGuide) {
        // Returns once the fast fill has reached 100, so a guide ad closing late or a late privacy
        // callback cannot restart the splash.
        if (progress == 100) {
            return;
        }
        this.lottieView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        (loadingAnimator = ObjectAnimator.ofInt(new int[]{0, 100})).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                MainActivity.this.progress = (Integer) valueAnimator.getAnimatedValue();
                MainActivity activity = MainActivity.this;
                activity.progressBar.setProgress(activity.progress);
            }
        });
        loadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cancel from finishLoading also lands here with progress below 100. Only a
                // natural end at 100 goes on to show the ad or hide the splash.
                if (MainActivity.this.progress != 100) {
                    return;
                }
                Log.e("gtf", "onAnimationEnd: end");
                AmberInterstitialManager manager = MainActivity.this.startAdManager;
                if (manager != null) {
                    manager.returnAdImmediately();
                }
                MainActivity activity = MainActivity.this;
                if (activity.startAd != null && Analytics.isActivityAlive(activity)) {
                    MainActivity.this.startAd.showAd();
                } else {
                    MainActivity.this.hideSplash();
                }
            }
        });
        // Ten seconds from 0 to 100 is the longest the splash waits for the start ad when no load
        // or error callback arrives.
        loadingAnimator.setDuration(10000L);
        loadingAnimator.start();
        // The progress animator is already running before this block, so a failure while setting
        // up Lottie only loses the animation. The splash still completes.
        try {
            this.lottieView.setImageAssetsFolder("images/");
            // The first-open path (after the guide or privacy step) plays one animation, and a
            // normal launch plays the other.
            if (afterGuide) {
                this.lottieView.setAnimation("data.json");
            } else {
                this.lottieView.setAnimation("second_lottie.json");
            }
            this.lottieView.loop(true);
            LottieAnimationView lottie = this.lottieView;
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            };
            lottie.addAnimatorListener(listener);
            this.lottieView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialError(String message) {
        // A failed ad still finishes loading. With startAd null, the fast fill ends in hideSplash.
        // Once the splash is gone there is nothing left to finish.
        if (splashHidden) {
            return;
        }
        finishLoading();
    }

    @Override
    public void onGuideAdLoaded(AmberInterstitialAd ad) {
        // Stored only. It is shown later by onPrivacyAcceptedFirstOpen, if the activity is alive
        // then.
        guideAd = ad;
    }

    @Override
    public void setGuideAdManager(AmberInterstitialManager manager) {
        this.guideAdManager = manager;
    }

    @Override
    public void onBuyClicked(SaleBean bean) {
        // Logs the install click with its source, opens the package in the store, then records the
        // package with AppUtil as clicked.
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "main_page");
        Analytics.logEvent(this, "btn_install_click", map);
        MarketLauncher.getInstance().openStore(this, bean.getPkg(), "main_page");
        AppUtil.addClickedPackage(this, bean.getPkg());
    }
}
