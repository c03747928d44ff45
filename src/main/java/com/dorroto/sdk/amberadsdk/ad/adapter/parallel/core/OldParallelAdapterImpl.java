/*
 * Parallel adapter that adds a deadline: after timeout milliseconds a main-thread task runs under
 * the shared lock and either returns the best ad cached so far through returnAdImmediately or, in
 * the case described below, only sets the return-immediately flag.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OldParallelAdapterImpl extends ParallelInterruptibleAdapterImpl {

    public OldParallelAdapterImpl(Context context, final int adCount, long timeout, IParallelCallback callback) {
        super(context, adCount, callback);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mReentrantLock.lock();
                try {
                    // 缓存的是平台 50010 的最后一层广告且仍有其他层未失败时，只标记立即返回，不马上回调
                    if (mLastAdController != null && mLastAdImpl != null
                        && mLastAdImpl.getAdStep() + 1 == adCount && mLastAdImpl.getAdPlatformId() ==
                        50010 && mFailureTimes + 1 != adCount) {
                        // With the flag set, the next success from a lower step than the cached
                        // one is reported at once by onAdLoadSuccess.
                        isReturnAdImmediately = true;
                    } else {
                        returnAdImmediately();
                    }
                } finally {
                    mReentrantLock.unlock();
                }
            }
        }, timeout);
    }
}
