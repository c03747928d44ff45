/*
 * Process-wide synchronized map from the long keys carried in expanded-banner intents to video ad
 * dispatchers.
 */
package app.ads.vast;

import android.annotation.SuppressLint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ads.core.video.VideoAdDispatcher;

public class DispatcherRegistry
{
    @SuppressLint("UseSparseArrays")
    public static final Map<Long, VideoAdDispatcher> dispatchersById = Collections.synchronizedMap(new HashMap<Long, VideoAdDispatcher>());
}
