package app.nativead.flow;

import android.content.Context;
import android.text.TextUtils;

import ad.request.AdRequester;
import ad.request.AdRequester.RequestListener;
import ad.util.ClickTracker;
import ad.util.ThreadUtils;

import app.util.LogUtils;

import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.base.AdListener;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;
import com.dorroto.sdk.avazusdk.nativeads.NativeAd;
import com.dorroto.sdk.avazusdk.nativeads.NativeAdViewBinder;

/**
 * 帮助 NativeAd 实现一些支持广告展示的业务
 * 1.广告加载，广告加载接口的监听等
 * 2.广告点击事件的管理，回调事件等
 */
public class NativeAdFlow {

    public final Context context;
    public final NativeAd nativeAd;
    public NativeAdViewBinder viewBinder;

    public final AdInfo infoHolder;

    /**
     * Notifiers read this field on the main thread. reset() sets it to null, so notifications that
     * run afterwards are dropped.
     */
    public AdListener listener;
    // 0: empty, 1: requesting, 2: loaded, 3: destroyed
    public int state;

    public final NativeViewHolderCache viewHolderCache;

    public NativeAdFlow(Context context, NativeAd nativeAd, NativeAdViewBinder viewBinder) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.viewBinder = viewBinder;
        this.viewHolderCache = new NativeViewHolderCache(viewBinder);
        this.infoHolder = new AdInfo();
        this.state = 0;
    }

    // 广告加载回调

    public final RequestListener loaderCallback = new RequestListener() {
        // On success the state does not change here. The fill task on the main thread makes the move
        // to 2.
        @Override
        public void onSuccess(Context context, Object data) {
            ResponseData rd = (ResponseData) data;
            if (rd == null) {
                notifyLoadFailure(new AdError(-1, "response data is null"));
                return;
            }
            if (!rd.isSuccess()) {
                notifyLoadFailure(new AdError(-1, rd.getMessage()));
                return;
            }
            if (rd.getAdData() == null) {
                notifyLoadFailure(new AdError(-1, "ad data is null"));
                return;
            }
            SimpleAdData adData = rd.getAdData().toSimpleNativeAdData();
            if (TextUtils.isEmpty(adData.title)) {
                notifyLoadFailure(new AdError(-1, "ad no title"));
                return;
            }
            ThreadUtils.MAIN_EXECUTOR.execute(new AdInfoFillTask(NativeAdFlow.this, adData));
        }

        @Override
        public void onFailed(Context context, String message) {
            notifyLoadFailure(new AdError(-1, message));
        }

        @Override
        public void onComplete(Context context) {
        }

    };

    /**
     * Failure is delivered on the main thread, and the listener is read only when the task runs.
     * The state is left unchanged, so a failed flow stays at 1 until moved.
     */
    public void notifyLoadFailure(final AdError error) {
        ThreadUtils.MAIN_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onAdLoadFailure(nativeAd, error);
                }
            }
        });
    }

    /**
     * Synchronized so callers see a single state at a time. Allowed moves: 0→1 starts a request;
     * 1→2 notifies success; 1→0; 0, 1 or 2→3 resets. Every other pair returns false, including
     * repeating the same state and any move out of 3.
     */
    public synchronized boolean transitionState(int nextState) {
        switch (state) {
            case 0: // empty
                switch (nextState) {
                    case 1: // requesting
                        state = 1;
                        // The request notification is queued before the request starts.
                        ThreadUtils.MAIN_EXECUTOR.execute(new AdRequestNotifier(this));
                        AdRequester.instance.request(context, nativeAd.getAppId(),
                                nativeAd.getPlacementId(), loaderCallback);
                        return true;

                    case 3: // destroyed
                        reset();
                        return true;

                    default:
                        return false;
                }

            case 3: // destroyed
                LogUtils.debug("FlowInterstitial destroyed. Ignoring all requests.");
                return false;

            case 2: // loaded
                switch (nextState) {
                    case 3:
                        reset();
                        return true;

                    default:
                        return false;
                }

            case 1: // requesting
                switch (nextState) {
                    case 0:
                        state = 0;
                        return true;

                    case 3:
                        reset();
                        return true;

                    case 2:
                        state = 2;
                        ThreadUtils.MAIN_EXECUTOR.execute(new AdLoadSuccessNotifier(this));
                        return true;

                    default:
                        return false;
                }

            default:
                return false;
        }
    }

    /**
     * Clears the listener and sets state 3, which is final because transitionState rejects every
     * move out of it.
     */
    public final void reset() {
        listener = null;
        state = 3;
    }

    /**
     * Tracks the click URL before queuing the click notification. No state is checked, so clicks
     * report in any state.
     */
    public static void reportClick(NativeAdFlow flow) {
        ClickTracker.get(flow.context).trackClick(flow.infoHolder.clickUrl);
        ThreadUtils.MAIN_EXECUTOR.execute(new AdClickNotifier(flow));
    }
}
