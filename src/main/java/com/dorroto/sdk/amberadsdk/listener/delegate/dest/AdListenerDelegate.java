/*
 * Fans every ad lifecycle event out to three audiences in a fixed order: the process-wide before
 * delegates, then the app's own listener, then the process-wide after delegates. Each public
 * callback calls a matching private dispatch method, and each dispatch method repeats that
 * three-step shape. The delegate lists are static, so every instance shares the same internal
 * delegates, while the app listener belongs to one instance. Delegates receive every event
 * unconditionally; the app listener receives only the events its runtime type declares.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.dest;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;
import com.dorroto.sdk.amberadsdk.listener.delegate.AdResourceRecycleDelegateImpl;
import com.dorroto.sdk.amberadsdk.listener.delegate.LogAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;

import java.util.ArrayList;
import java.util.List;

public class AdListenerDelegate implements IAdListenerDelegate {
    /**
     * Static and shared by every instance in the process; each event reaches all entries in list
     * order before the app listener is called. Because the list is read at dispatch time, entries
     * added here affect instances created earlier as well as later.
     */
    public static final List<IAdListenerDelegate> mBeforeAdListenerDelegates = new ArrayList<>();
    /**
     * These run after the app listener, so they see an event only once the app's callback has
     * returned; if that callback throws, the after delegates are skipped for that event.
     */
    public static final List<IAdListenerDelegate> mAfterAdListenerDelegates = new ArrayList<>();

    static {
        // Filled once when the class initializes: one before delegate here and three after
        // delegates below, called in list order with the log delegate first and
        // AnalyticsDelegateImpl last.
        mBeforeAdListenerDelegates.add(new AdResourceRecycleDelegateImpl(false));

        mAfterAdListenerDelegates.add(new LogAdListenerDelegate(false));
        mAfterAdListenerDelegates.add(new PixalateDelegateImpl());
        mAfterAdListenerDelegates.add(new AnalyticsDelegateImpl());
    }

    /**
     * Public and not final, so it can be swapped; each dispatch reads it afresh, and a null value
     * skips only the app step while the delegates still run.
     */
    public IAdListener mAdListener;

    /**
     * adListener may be null or any IAdListener subtype; its runtime type decides which optional
     * callbacks it will receive.
     */
    public AdListenerDelegate(IAdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void onAdChainBeginRun(IAdSpace adSpace) {
        dispatchChainBeginRunEvent(adSpace);
    }

    @Override
    public void onAdRequest(IAd ad) {
        dispatchRequestEvent(ad);
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        dispatchLoadSuccessEvent(ad);
    }

    @Override
    public void onAdLoadFailure(AdError error) {
        dispatchLoadFailureEvent(error);
    }

    @Override
    public void onAdShow(IAd ad) {
        dispatchShowEvent(ad);
    }

    @Override
    public void onAdClick(IAd ad) {
        dispatchClickEvent(ad);
    }

    @Override
    public void onAdClosed(IAd ad) {
        dispatchClosedEvent(ad);
    }

    @Override
    public void onAdTick(long remainingTime) {
        dispatchTickEvent(remainingTime);
    }

    @Override
    public void onRewarded(IRewardVideoAd ad) {
        dispatchRewardedEvent(ad);
    }

    @Override
    public void onRewardVideoStarted(IRewardVideoAd ad) {
        dispatchRewardVideoStartEvent(ad);
    }

    @Override
    public void onRewardVideoCompleted(IRewardVideoAd ad) {
        dispatchRewardVideoCompletedEvent(ad);
    }

    /**
     * Chain begin reaches the app only if it implements IOnAdChainBeginRunListener; instanceof is
     * false for null, so no separate null check is needed.
     */
    private void dispatchChainBeginRunEvent(IAdSpace adSpace) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdChainBeginRun(adSpace);
        }

        if (mAdListener instanceof IOnAdChainBeginRunListener) {
            ((IOnAdChainBeginRunListener) mAdListener).onAdChainBeginRun(adSpace);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdChainBeginRun(adSpace);
        }
    }

    /**
     * Request, load success, load failure and click belong to the base IAdListener, so these
     * dispatchers only check for null before calling the app.
     */
    private void dispatchRequestEvent(IAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdRequest(ad);
        }

        if (mAdListener != null) {
            mAdListener.onAdRequest(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdRequest(ad);
        }
    }

    private void dispatchLoadSuccessEvent(IAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdLoadSuccess(ad);
        }

        if (mAdListener != null) {
            mAdListener.onAdLoadSuccess(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdLoadSuccess(ad);
        }
    }

    /**
     * The failure carries an AdError instead of an ad; it passes unchanged to every delegate and
     * to the app listener, in the same before, app, after order.
     */
    private void dispatchLoadFailureEvent(AdError error) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdLoadFailure(error);
        }

        if (mAdListener != null) {
            mAdListener.onAdLoadFailure(error);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdLoadFailure(error);
        }
    }

    /**
     * Show and closed are optional listener interfaces, so an app listener that implements neither
     * still gets request, load and click events but no show or closed events.
     */
    private void dispatchShowEvent(IAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdShow(ad);
        }

        if (mAdListener instanceof IOnAdShowListener) {
            ((IOnAdShowListener) mAdListener).onAdShow(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdShow(ad);
        }
    }

    private void dispatchClickEvent(IAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdClick(ad);
        }

        if (mAdListener != null) {
            mAdListener.onAdClick(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdClick(ad);
        }
    }

    private void dispatchClosedEvent(IAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdClosed(ad);
        }

        if (mAdListener instanceof IOnAdClosedListener) {
            ((IOnAdClosedListener) mAdListener).onAdClosed(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdClosed(ad);
        }
    }

    /**
     * Only an ISplashAdListener receives the countdown value; remainingTime is forwarded
     * untouched, with no range check here.
     */
    private void dispatchTickEvent(long remainingTime) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onAdTick(remainingTime);
        }

        if (mAdListener instanceof ISplashAdListener) {
            ((ISplashAdListener) mAdListener).onAdTick(remainingTime);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onAdTick(remainingTime);
        }
    }

    /**
     * The three reward dispatchers share one gate: an app listener that is not an
     * IRewardVideoAdListener gets none of rewarded, started or completed, while all delegates get
     * all three.
     */
    private void dispatchRewardedEvent(IRewardVideoAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onRewarded(ad);
        }

        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewarded(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onRewarded(ad);
        }
    }

    private void dispatchRewardVideoStartEvent(IRewardVideoAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onRewardVideoStarted(ad);
        }

        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoStarted(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onRewardVideoStarted(ad);
        }
    }

    private void dispatchRewardVideoCompletedEvent(IRewardVideoAd ad) {
        for (IAdListenerDelegate listenerDelegate : mBeforeAdListenerDelegates) {
            listenerDelegate.onRewardVideoCompleted(ad);
        }

        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoCompleted(ad);
        }

        for (IAdListenerDelegate listenerDelegate : mAfterAdListenerDelegates) {
            listenerDelegate.onRewardVideoCompleted(ad);
        }
    }

}
