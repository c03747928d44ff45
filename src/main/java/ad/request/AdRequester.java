/*
 * Sends an ad request by GET through NetManager and turns the JSON reply into ResponseData for a
 * RequestListener. request puts the app and placement ids, device and first-open data from the
 * SDK, locale, screen size, fixed SDK version values, and SIM country and operator into query
 * parameters. ResponseCallback parses the reply with Gson. It sends replies flagged successful to
 * onSuccess and everything else to onFailed, and passes completion through unchanged.
 */
package ad.request;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.net.Params;
import com.dorroto.sdk.avazusdk.AvazuSdk;
import com.dorroto.sdk.avazusdk.data.ResponseData;

import java.util.Locale;

public class AdRequester {
    /**
     * Shared instance with no fields, so requests keep no state here between calls.
     */
    public static final AdRequester instance = new AdRequester();

    public void request(Context context, String appId, String placementId, RequestListener<ResponseData> callback) {
        Params params = Params.create();
        params.set("app_id", appId);
        params.set("ad_placement_id", placementId);
        params.set("device_id", AvazuSdk.getAdDeviceId());
        // Spaces in the country code become underscores; an empty country stays empty.
        params.set("ad_app_cc", Locale.getDefault().getCountry().replace(" ", "_"));
        params.set("lang", Locale.getDefault().getLanguage());
        params.set("ftime", String.valueOf(AvazuSdk.getFirstOpenTime()));
        //获取屏幕宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.set("phone_width", String.valueOf(dm.widthPixels));
        params.set("phone_height", String.valueOf(dm.heightPixels));
        //SDK版本
        params.set("sdk_version_name", "1.0.0");
        params.set("sdk_version_code", String.valueOf(1));
        // Without a telephony service both SIM fields are sent as empty strings.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = "";
        String simOperatorName = "";
        if (manager != null) {
            simCountryIso = manager.getSimCountryIso();
            simOperatorName = manager.getSimOperatorName();
        }
        params.set("sim_country_iso", simCountryIso);
        params.set("sim_operator_name", simOperatorName);

        // Each call wraps the listener in a new ResponseCallback, and the asynchronous reply goes
        // there rather than back to the caller.
        NetManager.getInstance().fastRequestStringAsync(context, "https://adx.adnetwork.example/ad.php", Method.GET, null, params, new ResponseCallback(callback));
    }

    /**
     * Receives the outcome of a request; AdRequester uses it with ResponseData.
     */
    public interface RequestListener<T> {
        void onSuccess(Context context, T response);

        void onFailed(Context context, String error);

        void onComplete(Context context);
    }

    public static class ResponseCallback implements NetManager.FastCallback {
        /**
         * May be null, in which case every callback is dropped.
         */
        public RequestListener<ResponseData> listener;

        public ResponseCallback(RequestListener<ResponseData> listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Context ctx) {
            if (listener != null) {
                listener.onComplete(ctx);
            }
        }

        @Override
        public void onFailed(Context context, int errorCode, String error) {
            if (listener != null) {
                // The numeric error code is dropped and only the message is passed on.
                listener.onFailed(context, error);
            }
        }

        /**
         * A completed request is not yet a success. A null parse result, a reply flagged
         * unsuccessful or a parse exception are all reported through onFailed instead.
         */
        @Override
        public void onSuccess(Context context, Object response) {
            // The body is expected as a String.
            String str = (String) response;
            if (listener != null) {
                Gson parser = new Gson();
                ResponseData data;
                try {
                    // Malformed JSON throws and is reported as a parse exception; an empty body
                    // makes Gson return null, which the next check catches.
                    data = parser.fromJson(str, ResponseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(context, "data parse exception.");
                    return;
                }
                if (data == null) {
                    listener.onFailed(context, "data parse null.");
                    return;
                }
                if (data.isSuccess()) {
                    listener.onSuccess(context, data);
                } else {
                    listener.onFailed(context, data.getMessage());
                }
            }
        }
    }
}
