/*
 * Combines the results of adCount ad layers loading in parallel, where a lower step means a
 * preferred layer. Successes keep only the lowest-step ad, destroying the rest, and it is reported
 * once its step equals mDesiredAdStep, the lowest step that has not failed, or once
 * returnAdImmediately has been called. A failure is reported only after adCount failures, with all
 * error messages joined by '#'. All state is guarded by one lock, and hasResponseCallback allows a
 * single final callback.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.manager.IParallelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ParallelInterruptibleAdapterImpl implements IParallelAdapter<IAdController, IAd> {

    /**
     * Reentrant because onAdLoadSuccessCallback locks again while its callers already hold the
     * lock.
     */
    public final ReentrantLock mReentrantLock = new ReentrantLock();

    /**
     * 识别是否已经返回结果
     */
    public boolean hasResponseCallback = false;

    /**
     * 记录收到的最后一层广告
     */
    public int mLastAdStep = Integer.MAX_VALUE;

    /**
     * 目标层数
     */
    public int mDesiredAdStep = 0;

    /**
     * 加载广告失败的次数
     */
    public int mFailureTimes = 0;

    /**
     * 广告加载失败当前层级
     */
    public final List<Integer> mFailureAdSteps = new ArrayList<>();

    /**
     * 广告加载失败的错误信息
     */
    public final List<String> mAdErrorMsgList = new ArrayList<>();

    /**
     * 收到的最后一层的广告对象
     */
    public IAdController mLastAdController;
    public IAd mLastAdImpl;
    public final IParallelCallback mParallelCallback;

    public final int mAdCount;

    public boolean isReturnAdImmediately;

    public ParallelInterruptibleAdapterImpl(Context context, int adCount, IParallelCallback callback) {
        mAdCount = adCount;
        mParallelCallback = callback;
    }

    @Override
    public void onAdLoadSuccess(IAdController adController, IAd ad) {
        mReentrantLock.lock();
        try {
            if (hasResponseCallback) {
                // Ads arriving after the result was reported are destroyed instead of cached.
                AdResourceRecycleManager.getInstance().destroy(ad, 1);
                return;
            }
            if (adController.getAdStep() < mLastAdStep) { //只保留层级更靠前的广告，替换掉之前缓存的广告
                AdResourceRecycleManager.getInstance().destroy(mLastAdImpl, 1);
                mLastAdStep = adController.getAdStep();
                mLastAdController = adController;
                mLastAdImpl = ad;
                // Example with steps 0 to 2: step 1 loads first while mDesiredAdStep is 0, so it
                // is only cached; it is reported when step 0 fails or the timeout forces a return.
                if (isReturnAdImmediately || mLastAdStep == mDesiredAdStep) {
                    hasResponseCallback = true;
                    onAdLoadSuccessCallback(adController, ad);
                }
            } else {
                AdResourceRecycleManager.getInstance().destroy(ad, 1);
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void onAdLoadFailure(IAdController adController, AdError adError) {
        mReentrantLock.lock();
        try {
            if (hasResponseCallback) {
                return;
            }
            mFailureAdSteps.add(adController.getAdStep());
            // Advances past every failed step in a row: if step 1 failed earlier and step 0 fails
            // now, mDesiredAdStep goes from 0 to 1 to 2.
            while (mFailureAdSteps.contains(mDesiredAdStep)) {
                mDesiredAdStep++;
            }
            mAdErrorMsgList.add(adError.getErrorMsg());
            if (++mFailureTimes == mAdCount) {
                //所有广告平台都加载失败，才回调接口
                hasResponseCallback = true;
                if (mParallelCallback != null) {
                    // The failure callback carries the controller of the last failure, with the
                    // error messages of all failures in arrival order.
                    mParallelCallback.onAdLoadFailure(adController, AdError.create(adController,
                        TextUtils.join("#",
                            mAdErrorMsgList)));
                }
            } else {
                // 在缓存值的情况下，找到收到的最后一层广告，与缓存值相比，判断是否返回广告
                if (mLastAdController != null && mLastAdImpl != null && mLastAdController.getAdStep() == mDesiredAdStep) {
                    hasResponseCallback = true;
                    onAdLoadSuccessCallback(mLastAdController, mLastAdImpl);
                }
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void returnAdImmediately() {
        mReentrantLock.lock();
        try {
            // The flag is set even when nothing is cached, so the next better-step success is
            // reported at once.
            isReturnAdImmediately = true;
            if (hasResponseCallback) {
                return;
            }
            //确保有广告缓存时才回调广告
            if (mLastAdController != null && mLastAdImpl != null) {
                hasResponseCallback = true;
                onAdLoadSuccessCallback(mLastAdController, mLastAdImpl);
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    private void onAdLoadSuccessCallback(IAdController adController, IAd ad) {
        mReentrantLock.lock();
        try {
            if (mParallelCallback != null) {
                // The listener is called while the lock is held.
                mParallelCallback.onAdLoadSuccess(adController, ad);
            }
        } finally {
            mReentrantLock.unlock();
        }
    }
}
