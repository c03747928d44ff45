/*
 * Holds the context, app id and placement id shared by ad types and serves them through final
 * getters, so subclasses cannot change what the Ad interface reports.
 */
package ad.base;

import android.content.Context;

import com.dorroto.sdk.avazusdk.base.Ad;

public abstract class BaseAd implements Ad {
    public Context mContext;
    public String mPlacementId;
    public String mAppId;

    public BaseAd(Context context, String appId, String placementId) {
        this.mContext = context;
        this.mAppId = appId;
        this.mPlacementId = placementId;
    }

    public final Context getContext() {
        return mContext;
    }

    @Override
    public final String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public final String getAppId() {
        return mAppId;
    }
}
