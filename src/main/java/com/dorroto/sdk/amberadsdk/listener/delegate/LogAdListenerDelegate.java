/*
 * Turns every listener event into one verbose AmberAdLog line of the form "TAG ==> message # ad".
 * Events without an ad print "null" as the ad. The side that created the listener picks the tag.
 * On the source side, events whose ad is an IMultiAd are skipped.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * <p>
 * 对用户与广告的监听关系添加 Log 打印，方便 Debug
 */
public class LogAdListenerDelegate implements IAdListenerDelegate {

  public final String TAG;
  public final boolean isCreateBySrc;

  public LogAdListenerDelegate(boolean isCreateBySrc) {
    this.isCreateBySrc = isCreateBySrc;
    // The tag is fixed at construction, so one instance only ever logs under one side.
    TAG = isCreateBySrc ? "SrcAdListenerLog" : "DestAdListenerLog";
  }

  /**
   * For example, a destination-side request logs "DestAdListenerLog ==> onAdRequest # " followed
   * by the ad's toString().
   */
  private void logInfo(IAd ad, String logMsg) {
    // A null ad is never an IMultiAd, so events without an ad are always logged on both sides.
    if (isCreateBySrc && ad instanceof IMultiAd) {
      return;
    }

    AmberAdLog.v(String.format("%s ==> %s # %s", TAG, logMsg, ad));
  }

  @Override
  public void onAdChainBeginRun(IAdSpace iAdSpace) {
    // No ad is involved, so null is passed. iAdSpace must not be null or getClass() throws.
    logInfo(null, "onAdChainBeginRun " + iAdSpace.getClass().getSimpleName());
  }

  @Override
  public void onAdTick(long tick) {
    logInfo(null, "onAdTick " + tick);
  }

  @Override
  public void onAdRequest(IAd ad) {
    logInfo(ad, "onAdRequest");
  }

  @Override
  public void onAdLoadSuccess(IAd ad) {
    logInfo(ad, "onAdLoadSuccess");
  }

  @Override
  public void onAdLoadFailure(AdError adError) {
    // The error's target decides the source-side skip, and the full error text is appended to the
    // message.
    logInfo(adError.getTarget(), "onAdLoadFailure " + adError.toString());
  }

  @Override
  public void onAdShow(IAd ad) {
    logInfo(ad, "onAdShow");
  }

  @Override
  public void onAdClick(IAd ad) {
    logInfo(ad, "onAdClick");
  }

  @Override
  public void onAdClosed(IAd ad) {
    logInfo(ad, "onAdClosed");
  }

  @Override
  public void onRewarded(IRewardVideoAd ad) {
    logInfo(ad, "onRewarded");
  }

  @Override
  public void onRewardVideoStarted(IRewardVideoAd ad) {
    logInfo(ad, "onRewardVideoStarted");
  }

  @Override
  public void onRewardVideoCompleted(IRewardVideoAd ad) {
    logInfo(ad, "onRewardVideoCompleted");
  }
}
