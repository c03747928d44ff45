/*
 * Builds and sends the query parameters for one analytics event. Each send creates an Event record
 * with id, uid, time, name and flattened parameters. That record is expanded with device and
 * locale fields from EventParamsUtil plus the current user properties, then sent as an
 * asynchronous GET through NetManager. userProperties is the mutable state shared between callers,
 * and it is read and written under this object's lock.
 */
package com.renrafen.lib.statistical.ecs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.device.DeviceId;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.net.NetUtil;
import com.renrafen.lib.net.Params;
import com.renrafen.lib.statistical.ecs.db.Event;
import com.renrafen.lib.statistical.ecs.db.EventDatabase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EcsEventManager {

  public final String TAG = EcsEventManager.class.getSimpleName();
  public final String ECS_SERVICE = "https://events-api.example/e.php";
  public static final String EVENT_PARAM_KEY_ID = "id";
  public static final String EVENT_PARAM_KEY_TIMESTAMP = "t";
  public static final String EVENT_PARAM_KEY_EVENT_NAME = "event_name";
  public final String EVENT_PARAM_KEY_IMEI = "imei";
  public final String EVENT_PARAM_KEY_ANDROID_ID = "android_id";
  public static final String EVENT_PARAM_KEY_UID = "uid";
  public final String EVENT_PARAM_KEY_FTIME = "ftime";
  public static final String EVENT_PARAM_KEY_PARAM = "param";
  public final String EVENT_PARAM_KEY_LOCAL_TIME = "local_time";
  public final String EVENT_PARAM_KEY_LOCAL_ZONE = "local_zone";
  public final String EVENT_PARAM_KEY_IS_RESEND = "is_resend";
  public final String EVENT_PARAM_KEY_PROPERTIES = "properties";
  public final String EVENT_PARAM_KEY_DEVICE_AD_ID = "device_ad_id";
  public final String EVENT_PARAM_KEY_FIREBASE_INSTANCE_ID = "firebase_instance_id";
  public final String EVENT_PARAM_KEY_FACEBOOK_DEEP_LINK = "deep_link";

  public EventDatabase eventDatabase;
  /**
   * Replaced wholesale by setUserProperties and flattened into the "properties" field of each
   * event built afterwards.
   */
  public Map<String, String> userProperties = new HashMap<>();

  public EcsEventManager() {
    eventDatabase = EventDatabase.getInstance(GlobalConfig.getInstance().getGlobalContext());
  }

  private void checkFailEvent() {
    try {
      if (!NetUtil.hasNetWork(GlobalConfig.getInstance().getGlobalContext())) {
        return;
      }
      ExecutorService executorService = Executors.newSingleThreadExecutor();
      executorService.execute(new Runnable() {
        @Override
        public void run() {
          List<Event> eventList = eventDatabase.getAllEvent();
          if (eventList.isEmpty()) {
            return;
          }
          for (Event element : eventList) {
            Map<String, String> params = createEventParams(element);
            onSend(params);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, e.getMessage());
    }
  }

  /**
   * 发送事件，吧事件存入之前收集到的用户数据【user properties】
   *
   * @param eventName 事件名称，对应 event_name 字段
   */
  public void sendEvent(String eventName) {
    // Both sendEvent overloads catch and log any exception, so a failure while building parameters
    // drops the event without reaching the caller.
    try {
      Map<String, String> params = createEventParams(eventName);
      onSend(params);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, e.getMessage());
    }
  }

  /**
   * 发送事件，吧事件存入之前收集到的用户数据【user properties】
   *
   * @param eventName 事件名称，对应 event_name 字段
   * @param valueMap 被拼接到 event_param 中
   * @see #setUserProperties(Map)
   */
  public void sendEvent(String eventName, Map<String, String> valueMap) {
    try {
      Map<String, String> params = createEventParams(eventName, valueMap);
      onSend(params);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, e.getMessage());
    }
  }

  private Map<String, String> createEventParams(String eventName) {
    return createEventParams(eventName, null);
  }

  private Map<String, String> createEventParams(String eventName, Map<String, String> value) {
    //创建Event对象，里面的uid可以直接用ware中的DeviceId方法
    String t = String.valueOf(System.currentTimeMillis());
    Context context = GlobalConfig.getInstance().getGlobalContext();

    String deviceId = "";
    // Catching Throwable means a missing DeviceId class, not just an exception, falls back to
    // EventParamsUtil.getUID. An empty id takes the same fallback.
    try {
      deviceId = DeviceId.getDeviceId(context);
    } catch (Throwable throwable) {
      Log.e(TAG, "EcsEventManager:  未依赖 Device 库 " + throwable.getMessage());
    }
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = EventParamsUtil.getUID();
    }

    // The id is the lowercase 32-hex MD5 of name, timestamp, uid and package name. Two sends of
    // the same name in the same millisecond therefore get the same id.
    String id = textToMD5L32(eventName + t + deviceId + context.getPackageName());
    String params = map2ParamsString(value);
    Event event = new Event();
    event.setId(id);
    event.setUid(deviceId);
    event.setEventTime(t);
    event.setEventName(eventName);
    event.setEventParams(params);
    return createEventParams(event);
  }

  private Map<String, String> createEventParams(Event event) {
    Map<String, String> map = new HashMap<>();

    // Each value is read from EventParamsUtil's cache or source when the map is built, so
    // asynchronously fetched ids can be empty on early events.
    String localTime = EventParamsUtil.getLocalTime(event.getEventTime());
    String localZone = EventParamsUtil.getLocalZone();
    String deviceAdId = EventParamsUtil.getAdvertisingId();
    String firebaseInstanceId = EventParamsUtil.getFirebaseAppInstanceId();
    String facebookDeepLink = EventParamsUtil.getDeepLink();
    String imei = EventParamsUtil.getIMEI();//工具类已有权限管理
    String androidId = EventParamsUtil.getAndroidId();
    long ftime = EventParamsUtil.getFirstInstallTime();

    map.put(EVENT_PARAM_KEY_ID, event.getId());
    map.put(EVENT_PARAM_KEY_TIMESTAMP, event.getEventTime());
    map.put(EVENT_PARAM_KEY_EVENT_NAME, event.getEventName());
    map.put(EVENT_PARAM_KEY_UID, event.getUid());
    map.put(EVENT_PARAM_KEY_IS_RESEND, event.getIsResend());

    map.put(EVENT_PARAM_KEY_LOCAL_TIME, localTime);
    map.put(EVENT_PARAM_KEY_LOCAL_ZONE, localZone);

    map.put(EVENT_PARAM_KEY_DEVICE_AD_ID, deviceAdId);
    map.put(EVENT_PARAM_KEY_FIREBASE_INSTANCE_ID, firebaseInstanceId);
    map.put(EVENT_PARAM_KEY_FACEBOOK_DEEP_LINK, facebookDeepLink);

    map.put(EVENT_PARAM_KEY_IMEI, imei);
    map.put(EVENT_PARAM_KEY_ANDROID_ID, androidId);

    map.put(EVENT_PARAM_KEY_FTIME, String.valueOf(ftime));

    String eventParams = event.getEventParams();
    // param and properties are added only when non-empty. All other keys are always present, even
    // when their values are empty.
    if (!TextUtils.isEmpty(eventParams)) {
      map.put(EVENT_PARAM_KEY_PARAM, eventParams);
    }

    String properties = map2ParamsString(userProperties);
    if (!TextUtils.isEmpty(properties)) {
      map.put(EVENT_PARAM_KEY_PROPERTIES, properties);
    }

    return map;
  }

  /**
   * Flattens a map into "key>value" pairs joined by "|", so {a=1, b=2} becomes "a>1|b>2" in the
   * map's iteration order. Null or empty input gives "". The method is synchronized on the
   * instance, so reading userProperties shares the lock with setUserProperties.
   */
  private synchronized String map2ParamsString(Map<String, String> params) {
    if (params == null || params.isEmpty()) {
      return "";
    }
    StringBuilder buffer = new StringBuilder();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      buffer.append(key).append(">").append(value).append("|");
    }
    String paramsString = buffer.toString();
    if (TextUtils.isEmpty(paramsString)) {
      return "";
    }
    // Drops the "|" appended after the last pair.
    return paramsString.substring(0, paramsString.length() - 1);
  }

  private void onSend(Map<String, String> params) {
    // The parameters go as a GET query to ECS_SERVICE with a null context. All three callbacks are
    // empty, so the request's outcome is not observed.
    NetManager.getInstance()
        .fastRequestStringAsync(null, ECS_SERVICE, Method.GET, null,
            Params.create(params), new NetManager.FastCallback<String>() {
              @Override
              public void onSuccess(Context context, String result) {
              }

              @Override
              public void onFailed(Context context, int errorCode, String errorMsg) {
              }

              @Override
              public void onComplete(Context context) {

              }
            });
  }

  private String textToMD5L32(String text) {
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(text.getBytes());
      byte[] bytes = md.digest();
      StringBuilder sb = new StringBuilder();
      for (byte b : bytes) {
        // Bytes below 0x10 get a leading zero so each byte is exactly two hex digits, for example
        // 0x0a gives "0a", not "a". The text is encoded with the platform default charset.
        if ((b & 0xFF) < 0x10) sb.append("0");
        sb.append(Integer.toHexString(b & 0xFF));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Reached only when MD5 is unavailable, which yields an empty id.
    return "";
  }

  public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
  }

  public synchronized Map<String, String> getUserProperties() {
    // Returns a copy so callers cannot change the properties outside the lock.
    return new HashMap<>(userProperties);
  }

  public synchronized void setUserProperties(Map<String, String> properties) {
    // Clearing first means the new map fully replaces the old one, and an empty map removes all
    // properties. A null map throws after the clear.
    userProperties.clear();
    userProperties.putAll(properties);
  }
}
