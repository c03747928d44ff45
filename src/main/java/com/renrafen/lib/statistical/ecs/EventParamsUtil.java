/*
 * Supplies device and locale values for event parameters, caching device identifiers in the
 * private "device_info" SharedPreferences. Each identifier getter returns a cached non-empty value
 * if present; otherwise it reads the source and stores the result. The advertising and Firebase
 * ids are fetched asynchronously, so those calls return "" and only later calls see the cached
 * value. init calls the getters once to start these fetches early, and getUID picks the first
 * identifier that is available.
 */
package com.renrafen.lib.statistical.ecs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.facebook.FacebookEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取各种发送变量的工具类
 */
public class EventParamsUtil {

  public static final String TAG = "EventParamsUtil";

  public static final String PREFERENCES_NAME = "device_info";
  public static final String KEY_ADVERTISING_ID = "advertising_id";
  public static final String KEY_ANDROID_ID = "android_id";
  public static final String KEY_IMEI = "imei";
  public static final String KEY_FIREBASE_APP_INSTANCE_ID = "firebase_app_instance_id";
  public static final String KEY_FIRST_INSTALL_TIME = "first_install_time";
  public static final String KEY_UID = "uid";

  public static String getAdvertisingId() {
    String id = getPreferences().getString(KEY_ADVERTISING_ID, "");
    if (!TextUtils.isEmpty(id)) {
      return id;
    }
    //开子线程获取
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    executorService.execute(new Runnable() {
      @Override
      public void run() {
        try {
          AdvertisingIdClient.Info idInfo = AdvertisingIdClient
              .getAdvertisingIdInfo(GlobalConfig.getInstance().getGlobalContext()
                  .getApplicationContext());
          if (idInfo == null || TextUtils.isEmpty(idInfo.getId())) {
            return;
          }
          getPreferences().edit().putString(KEY_ADVERTISING_ID, idInfo.getId()).apply();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    executorService.shutdown();
    // This is still the empty cached value; the fetched id only appears on a later call.
    return id;
  }

  public static String getAndroidId() {
    String id = getPreferences().getString(KEY_ANDROID_ID, "");
    if (!TextUtils.isEmpty(id)) {
      return id;
    }
    Context c = GlobalConfig.getInstance().getGlobalContext();
    // With no context, the empty value is returned and nothing is cached.
    if (c == null) {
      return id;
    }
    id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    getPreferences().edit().putString(KEY_ANDROID_ID, id).apply();
    return id;
  }

  public static String getDeepLink() {
    String deepLink;
    try {
      String link = FacebookEvent.getInstance().getDeepLink();
      Pattern r = Pattern.compile("analysis://authority\\?(.*)");
      Matcher m = r.matcher(link);
      if (m.find()) {
        deepLink = m.group(1);
      } else {
        deepLink = "";
      }
    } catch (Throwable throwable) {
      Log.e(TAG, "未正确依赖 statistical_facebook " + throwable.getMessage());
      return "";
    }

    String res = "";
    try {
      res = URLEncoder.encode(deepLink, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return res;
  }

  public static String getFirebaseAppInstanceId() {
    String id = getPreferences().getString(KEY_FIREBASE_APP_INSTANCE_ID, "");
    if (!TextUtils.isEmpty(id)) {
      return id;
    }
    try {
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics
          .getInstance(GlobalConfig.getInstance().getGlobalContext());
      Task<String> firebaseAppInstanceId = firebaseAnalytics.getAppInstanceId();
      OnSuccessListener<String> firebaseAppInstanceIdListener = new OnSuccessListener<String>() {
        @Override
        public void onSuccess(String s) {
          getPreferences().edit().putString(KEY_FIREBASE_APP_INSTANCE_ID, s).apply();
        }
      };
      // The listener stores the id on the main thread when the task succeeds. A failure leaves the
      // cache empty, so the next call asks again.
      firebaseAppInstanceId.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
          firebaseAppInstanceIdListener);
    } catch (Throwable throwable) {
      Log.e(TAG, "未依赖 firebase " + throwable.getMessage());
    }
    return id;
  }

  public static long getFirstInstallTime() {
    // -1 marks "not cached". If the package lookup fails, -1 is returned and not stored, so the
    // lookup repeats on the next call.
    long firstInstallTime = getPreferences().getLong(KEY_FIRST_INSTALL_TIME, -1);
    if (firstInstallTime != -1 ) {
      return firstInstallTime;
    }
    Context c = GlobalConfig.getInstance().getGlobalContext();
    PackageManager pm = c.getApplicationContext().getPackageManager();
    PackageInfo packageInfo;
    try {
      packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
      firstInstallTime = packageInfo.firstInstallTime;
      getPreferences().edit().putLong(KEY_FIRST_INSTALL_TIME, firstInstallTime).apply();
    } catch (NameNotFoundException e) {
      e.printStackTrace();
    }
    return firstInstallTime;
  }

  public static String getIMEI() {
    String imei = getPreferences().getString(KEY_IMEI, "");
    if (!TextUtils.isEmpty(imei)) {
      return imei;
    }
    Context c;
    c = GlobalConfig.getInstance().getGlobalContext();
    if (c == null) {
      return imei;
    }
    // From API 23 this permission is granted at run time, so if it is missing, "" is returned
    // without caching. Below 23 the manifest grant is assumed.
    if (Build.VERSION.SDK_INT >= 23 && c.checkSelfPermission(
        android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      return imei;
    }
    TelephonyManager telManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    imei = telManager.getDeviceId();
    getPreferences().edit().putString(KEY_IMEI, imei).apply();
    return imei;
  }

  public static String getLocalTime() {
    return new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US).format(new Date());
  }

  /**
   * @param timestamp 毫秒s
   * @return 20190102 14:18:22
   */
  public static String getLocalTime(String timestamp) {
    long time;
    try {
      // An unparsable timestamp falls back to the current time. The result uses the device's
      // default time zone.
      time = Long.parseLong(timestamp);
    } catch (NumberFormatException e) {
      time = System.currentTimeMillis();
    }
    return new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US).format(new Date(time));
  }

  public static String getLocalZone() {
    // The offset in hours as a float string, including daylight saving at the current instant. For
    // example, +08:00 gives "8.0", +05:30 gives "5.5" and -03:00 gives "-3.0".
    return String.valueOf(
        TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000.0f / 60.0f / 60.0f);
  }

  public static SharedPreferences getPreferences() {
    // GlobalConfig's context must already be set, since each identifier getter reads its cache
    // through here.
    return GlobalConfig.getInstance().getGlobalContext()
        .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /**
   * imei -> androidId -> advertisingId
   */
  public static String getUID() {
    // The order is IMEI, then Android id, then advertising id; the first non-empty one is saved
    // under uid and used from then on. An empty result is not saved, so the chain is retried. On a
    // first run the advertising id step can only return an already cached value.
    String uid = getPreferences().getString(KEY_UID, "");
    if (!TextUtils.isEmpty(uid)) {
      return uid;
    }
    uid = getIMEI();
    if (!TextUtils.isEmpty(uid)) {
      getPreferences().edit().putString(KEY_UID, uid).apply();
      return uid;
    }
    uid = getAndroidId();
    if (!TextUtils.isEmpty(uid)) {
      getPreferences().edit().putString(KEY_UID, uid).apply();
      return uid;
    }
    uid = getAdvertisingId();
    if (!TextUtils.isEmpty(uid)) {
      getPreferences().edit().putString(KEY_UID, uid).apply();
      return uid;
    }
    return "";
  }

  public static void init() {
    // The order only affects which fetches start first; the return values are discarded.
    getAndroidId();
    getIMEI();
    getAdvertisingId();
    getFirstInstallTime();
    getFirebaseAppInstanceId();
  }

}
