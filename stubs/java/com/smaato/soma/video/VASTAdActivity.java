package com.smaato.soma.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moat.analytics.mobile.sma.WebAdTracker;

import app.ads.vast.CloseClickListener;
import app.ads.vast.CompanionAdTask;
import app.ads.vast.TimeoutRunnable;
import app.ads.vast.UiRunnable;
import app.ads.vast.VastViewRegistry;

/**
 * Stand-in for the Smaato SOMA SDK's full-screen VAST activity, which can't be had here. It shows
 * the VASTView whose VastViewRegistry id the intent carries, with its companion ad and a close
 * button (no video plays here, so the ad counts as played through at once); with no view to show
 * it closes after the fill timeout.
 */
public class VASTAdActivity extends Activity {
    public static final String EXTRA_VIEW_ID = "vastViewCacheId";
    public static final long FILL_TIMEOUT_MS = 5000;

    /** The VAST view shown. */
    public VASTView vastView;
    /** The screen's container. */
    public RelativeLayout container;
    /** Moat's tracker of the companion ad. */
    public WebAdTracker moatTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new RelativeLayout(this);
        setContentView(container);
        Handler handler = new Handler(Looper.getMainLooper());
        vastView = VastViewRegistry.viewsById.get(getIntent().getLongExtra(EXTRA_VIEW_ID, 0));
        if (vastView == null) {
            handler.postDelayed(new TimeoutRunnable(this), FILL_TIMEOUT_MS);
            return;
        }
        container.addView(vastView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        new CompanionAdTask(this).execute();
        handler.post(new UiRunnable(this));
    }

    /**
     * Shows the close button.
     */
    public void showCloseButton() {
        TextView close = new TextView(this);
        close.setText("X");
        close.setOnClickListener(new CloseClickListener(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(close, params);
    }
}
