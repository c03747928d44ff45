/*
 * Process-wide map from long ids to VASTView instances, where synchronizedMap guards each single
 * call but iteration still needs the map's lock.
 */
package app.ads.vast;

import android.annotation.SuppressLint;

import com.smaato.soma.video.VASTView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VastViewRegistry
{
    @SuppressLint("UseSparseArrays")
    public static final Map<Long, VASTView> viewsById = Collections.synchronizedMap(new HashMap<Long, VASTView>());

}
