package com.dorroto.sdk.amberadsdk.listener.delegate.dest.core;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFeedAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;

/**
 * Takes every event of every ad type, so it can stand for the listener of any layer.
 */
public interface IAdListenerDelegate extends IInterstitialAdListener, INativeAdListener, IBannerAdListener, IFeedAdListener,
        IRewardVideoAdListener, ISplashAdListener, IOnAdChainBeginRunListener {
}
