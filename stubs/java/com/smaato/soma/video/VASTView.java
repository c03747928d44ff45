package com.smaato.soma.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.ads.core.model.VastAd;
import app.ads.core.video.VideoAdDispatcher;
import app.ads.vast.ExpandTask;

/**
 * Stand-in for the Smaato SOMA SDK's VAST video view, which can't be had here. No video plays:
 * the view is a plain black placeholder with the word "Ad"; a click opens the ad's click-through.
 */
public class VASTView extends TextView implements View.OnClickListener {
    /** The VAST ad shown. */
    public final VastAd vastAd;
    private final VideoAdDispatcher videoAdDispatcher = new VideoAdDispatcher();

    public VASTView(Context context, VastAd ad) {
        super(context);
        vastAd = ad;
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public VastAd getVastAd() {
        return vastAd;
    }

    public VideoAdDispatcher getVideoAdDispatcher() {
        return videoAdDispatcher;
    }

    @Override
    public void onClick(View v) {
        new ExpandTask(this).execute();
    }
}
