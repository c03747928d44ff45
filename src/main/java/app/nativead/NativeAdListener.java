/*
 * Receives load events for one ad position requested by NativeAdManager and writes the result back
 * into that manager's shared state. A loaded ad clears the position's in-flight mark and is
 * cached. It is then passed first to any callback queued while the load ran, and then to the
 * callback given at creation. A failure only clears the in-flight mark, leaving the ad uncached
 * and any queued callback still waiting. The other events are only logged.
 */
package app.nativead;

import android.util.Log;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;

public class NativeAdListener implements AmberMultiNativeAdListener {

    public final NativeAdManager.AdLoadCallback callback;
    public final NativeAdManager owner;
    public final String position;

    public NativeAdListener(NativeAdManager owner, String pos, final NativeAdManager.AdLoadCallback callback) {
        this.owner = owner;
        this.position = pos;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(AmberMultiNativeAd amberMultiNativeAd) {

        // Clearing the in-flight mark first lets later loadAd calls for this position be served
        // from the cache.
        owner.loadingPositions.remove(position);

        // 缓存
        owner.adCache.put(position, amberMultiNativeAd);
        // The map keeps one callback per position, so only the last callback queued during this
        // load is reached.
        if(owner.pendingCallbacks.containsKey(position)){
            NativeAdManager.AdLoadCallback cb = owner.pendingCallbacks.get(position);
            if(cb!=null){
                cb.onAdAvailable(amberMultiNativeAd);
            }

            // Removing the entry keeps this queued callback from being called again on a later
            // load.
            owner.pendingCallbacks.remove(position);
        }



        if (callback != null) {
            callback.onAdAvailable(amberMultiNativeAd);
        }
    }

    @Override
    public void onAdFailed(String s) {
        Log.e("gtf", "onAdFailed" + s);
        // The position can be requested again, and a callback queued for it stays in
        // pendingCallbacks until a later load succeeds.
        owner.loadingPositions.remove(position);
    }

    @Override
    public void onAdClick(AmberMultiNativeAd amberMultiNativeAd) {
    }

    @Override
    public void onAdImpression(AmberMultiNativeAd amberMultiNativeAd) {
        Log.e("gtf", "onAdImpression position:"+position);
    }

    @Override
    public void onAdRequest(AmberMultiNativeAd amberMultiNativeAd) {
        Log.e("gtf", "onAdRequest position:"+position);
    }

    @Override
    public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager iAmberMultiNativeManager) {
        Log.e("gtf", "onMultiNativeAdChainBeginRun");
    }

    @Override
    public void onAdClose(AmberMultiNativeAd amberMultiNativeAd) {
        Log.e("gtf", "onAdClose");
    }
}
