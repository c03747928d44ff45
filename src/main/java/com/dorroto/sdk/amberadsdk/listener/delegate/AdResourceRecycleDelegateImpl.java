/*
 * Recycling delegate that passes ad lifecycle events to the AdResourceRecycleManager singleton,
 * with isCreateBySrc choosing which events act. When it is false, requests are watched and closes
 * destroy the ad. Successful loads destroy only IAdObserverOwner ads with load method 2 or 4. When
 * it is true, only failures act. Events not overridden keep SimpleAdListenerDelegate's behaviour.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IAdObserverOwner;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;

/**
 * <p>
 * 广告资源回收代理
 */
public class AdResourceRecycleDelegateImpl extends SimpleAdListenerDelegate {


  /**
   * The value is fixed at construction and read by every overridden event.
   */
  public volatile boolean isCreateBySrc;

  /**
   * @param isCreateBySrc 标识该监听所创建的来源
   */
  public AdResourceRecycleDelegateImpl(boolean isCreateBySrc) {
    this.isCreateBySrc = isCreateBySrc;
  }

  @Override
  public void onAdRequest(IAd ad) {
    if (!isCreateBySrc) {
      AdResourceRecycleManager.getInstance().addWatching(ad);
    }
  }

  @Override
  public void onAdLoadSuccess(IAd ad) {
    if (!isCreateBySrc) {
      if (ad instanceof IAdObserverOwner) {
        int adLoadMethod = ad.getAdLoadMethod();
        if (adLoadMethod == 2 || adLoadMethod == 4) {
          AdResourceRecycleManager.getInstance().destroy(ad, 2);
        }
      }
    }

  }

  @Override
  public void onAdLoadFailure(AdError adError) {
    if (isCreateBySrc) {
      // Failures whose target is an IMultiAd are not destroyed here, so only single-ad targets are
      // passed to destroy.
      if (!(adError.getTarget() instanceof IMultiAd)) {
        AdResourceRecycleManager.getInstance().destroy(adError.getTarget(), 1);
      }
    }
  }

  @Override
  public void onAdClosed(IAd ad) {
    if (!isCreateBySrc) {
      AdResourceRecycleManager.getInstance().destroy(ad, 3);
    }
  }
}
