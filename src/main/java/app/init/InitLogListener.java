/*
 * Logs each stage of ad platform initialization under one tag at error level: the start, each
 * platform's success or failure with its name looked up from its id, and the final success,
 * failure and error lists. The constructor ignores its application argument.
 */
package app.init;

import android.util.Log;

import com.renrafen.appsale.MyApplication;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnAllPlatformsInitListener;

import java.util.List;

public class InitLogListener implements OnAllPlatformsInitListener {
    public InitLogListener(MyApplication context) {

    }

    @Override
    public void onInitStart() {
        Log.e("AllPlatformsInit", "onInitStart");
    }

    @Override
    public void onInitSuccess(int platformId) {
        Log.e("AllPlatformsInit", "onInitSuccess " + platformId + " " + AdPlatformNameGetter.getPlatformName(platformId));
    }

    @Override
    public void onInitFailure(int platformId, InitError error) {
        // error.toString() throws a NullPointerException if a null error is passed.
        Log.e("AllPlatformsInit", "onInitFailure " + platformId + " " + AdPlatformNameGetter.getPlatformName(platformId) + " " + error.toString());
    }

    @Override
    public void onInitComplete(List<Integer> successList, List<Integer> failureList, List<InitError> errorList) {
        // All three lists must be non-null, since toString is called on each.
        Log.e("AllPlatformsInit", "onInitComplete"
                + "#Success:" + successList.toString()
                + "#Failure:" + failureList.toString()
                + "#ErrorInfo:" + errorList.toString()
        );
    }
}
