package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * Strategy 3: the first layer to load is reported at once, whatever its step; the ads that load
 * later are destroyed. The placement fails once every layer failed.
 */
public class ParallelReplaceLoadListenerImpl extends ParallelInterruptibleAdapterImpl {
    public ParallelReplaceLoadListenerImpl(Context context, int loadAdStrategy, int placementType, String layerId,
                                           String groupId, int groupType, int adCount, IParallelCallback callback) {
        super(context, adCount, callback);
        isReturnAdImmediately = true;
        AmberAdLog.v("replace load: strategy " + loadAdStrategy + ", type " + placementType + ", layer " + layerId
                + ", group " + groupId + "/" + groupType + ", " + adCount + " ads");
    }
}
