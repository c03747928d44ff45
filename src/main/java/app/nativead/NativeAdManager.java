/*
 * Loads native ads keyed by a position string and keeps per-position state in three collections:
 * cached ads, positions with a request in flight, and callbacks waiting for those requests. loadAd
 * answers from the cache at once. If a request is already running, it queues the callback.
 * Otherwise it starts a new request whose NativeAdListener fills the cache and clears the
 * in-flight mark. One shared instance is reached through AdManagerHolder.INSTANCE.
 */
package app.nativead;

import android.content.Context;

import com.renrafen.appsale.MyApplication;
import com.renrafen.appsale.R;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class NativeAdManager {

    public interface AdLoadCallback {
        void onAdAvailable(AmberMultiNativeAd amberNative);
    }

    public static class AdManagerHolder {

        /**
         * The instance is created when AdManagerHolder is first initialized, on first access to
         * INSTANCE.
         */
        public static final NativeAdManager INSTANCE = new NativeAdManager();

    }

    private NativeAdManager() {

    }

    // 广告缓存
    public HashMap<String, AmberMultiNativeAd> adCache = new HashMap<>();
    // 正在请求广告
    public Set<String> loadingPositions = new HashSet<>();
    // 需要回调请求
    public HashMap<String, AdLoadCallback> pendingCallbacks = new HashMap<>();

    public void loadAd(String pos, final AdLoadCallback callback) {
        // A cached ad is handed out on every later call for the position, and nothing here removes
        // it from the cache.
        if (adCache.containsKey(pos)) {
            if (callback != null) {
                callback.onAdAvailable(adCache.get(pos));
            }
            return;
        }

        if(loadingPositions.contains(pos)){
            // This replaces any callback already waiting for the position, and a null callback is
            // stored as well.
            pendingCallbacks.put(pos, callback);
            return;
        }

        Context context = MyApplication.appContext;
        String appId = context.getString(R.string.amber_ad_app_id);
        // Every position uses the same placement id, so pos only keys the local state.
        String placementId = context.getString(R.string.daily_sale_MainPage);


        if (!loadingPositions.contains(pos)) {
            // 去加载
            loadingPositions.add(pos);
            // Maps the ad's icon, call-to-action, description and title onto view ids in the ad
            // item layout.
            AmberViewBinder amberViewBinder = new AmberViewBinder.Builder(R.layout.include_main_item_ad)
                    .iconImageId(R.id.iv_ad_facebook_icon)
                    .callToActionId(R.id.tv_ad_facebook_todo)
                    .textId(R.id.tv_ad_facebook_desc)
                    .titleId(R.id.tv_ad_facebook_title)
                    .build();

            // The main image and call-to-action views are registered as the clickable views.
            amberViewBinder.registerViewForInteraction(Arrays.asList(new Integer[]{amberViewBinder.mainImageId, amberViewBinder.callToActionId}));

            // The listener holds this manager and pos so it can update the matching cache and
            // in-flight entries.
            AmberMultiNativeManager multiNativeManager = new AmberMultiNativeManager(context, appId,
                    placementId, amberViewBinder,
                    new NativeAdListener(this, pos, callback),
                    1003);

            multiNativeManager.requestAd();

        }
    }


}
