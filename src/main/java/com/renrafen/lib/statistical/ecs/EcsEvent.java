/*
 * A singleton analytics channel that checks PrivacyManager consent, then hands an event name with
 * optional value and parameters to its EcsEventManager. Purchases go out as "ltv_event" carrying
 * the price. User properties set here are attached by the manager to every later event.
 */
package com.renrafen.lib.statistical.ecs;

import android.content.Context;
import android.text.TextUtils;

import com.renrafen.lib.statistical.AbsEventAble;
import com.renrafen.lib.statistical.privacy.PrivacyManager;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class EcsEvent extends AbsEventAble {

  public static EcsEvent sInstance;
  public EcsEventManager ecsEventManager;

  /**
   * Warms the device-info cache before the manager is built. The manager opens EventDatabase with
   * GlobalConfig's context, so that context must be set before the first getInstance call.
   */
  public EcsEvent() {
    //预先读取信息
    EventParamsUtil.init();
    ecsEventManager = new EcsEventManager();
  }

  public static synchronized EcsEvent getInstance() {
    if (sInstance == null) {
      sInstance = new EcsEvent();
    }
    return sInstance;
  }

  @Override
  public int getType() {
    return 64;
  }

  /** 参考 {@link EcsEvent#setUserProperties(Map)} 中注释 */
  public Map<String, String> getUserProperties(){
    return ecsEventManager.getUserProperties();
  }

  @Override
  public void logPurchase(Context context, BigDecimal price, Currency currency) {
    logPurchase(context, getDefaultEventSensitivity(), price, currency);
  }

  @Override
  public boolean onSendEvent(Context context, String eventName, boolean isSensitive, String value,
      Map<String, String> map) {
    if (ecsEventManager == null || TextUtils.isEmpty(eventName)) {
      return false;
    }
    if (!PrivacyManager.getInstance().canSendEvent(context, isSensitive)) {
      return false;
    }
    if (map == null) {
      map = new HashMap<>();
    }
    if (!TextUtils.isEmpty(value)) {
      // The value is stored under the event name itself, so name "open" with value "home" sends
      // {open=home}. A caller's map is modified in place. Returning true means the event was
      // handed to the manager, not that it was delivered.
      map.put(eventName, value);
    }
    if (map.size() == 0) {
      ecsEventManager.sendEvent(eventName);
    } else {
      ecsEventManager.sendEvent(eventName, map);
    }
    return true;
  }

  /**
   * map 对象中的数据将跟随所有事件一同发送
   *
   * <p>说明:
   * 1、对 map 内的变更将被带入到调用该方法之后的事件中，对于调用该方法之前的事件无效
   *
   * <p>2、若想清除所有 userProperties, 需要使用一个空的 map 调用
   *
   * <p>3、原有的 userProperties 将被完全替换
   */
  public void setUserProperties(Map<String, String> properties) {
    ecsEventManager.setUserProperties(properties);
  }

  /**
   * 支出
   */
  @Override
  public void logPurchase(Context context, boolean isSensitive, BigDecimal price, Currency currency) {
    Map<String, String> map = new HashMap<>();
    // The price is sent as its float string, so 9.99 becomes "9.99".
    map.put("ltv_value", String.valueOf(price.floatValue()));
    onSendEvent(context, "ltv_event", isSensitive, null, map);
  }
}
