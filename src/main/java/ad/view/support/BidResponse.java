/*
 * Holds one parsed bid and decides whether it can still be served; the bid carries its markup,
 * price, size, tracking pixels and timing. fromJson builds it from the bid JSON, and any missing
 * or malformed required field makes it return null. isValid combines four checks: the bid's uuid
 * is absent from the shared usedBidIds map, its age is under its TTL, adm is non-empty, and a
 * render webView exists when naRender is set. The TTL is the bid's own expiration or a per-bidder
 * default from loadBidderExpirations. fitsAdSizes adds a size test, while describeState and
 * getStatus name a failing check.
 */
package ad.view.support;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.solberen.bidder.AdSize;
import com.solberen.bidder.AdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResponse implements Serializable {
  /**
   * Tracking events; each label replaces __event__ in a pixel URL in firePixelEvent, and toString
   * returns it.
   */
  public static enum PixelEvent {
    IMPRESSION ("himp"),
    REQUEST ("hreq"),
    VAST_IMPRESSION ("vimp"),
    VAST_FIRST_QUARTILE ("vfq"),
    VAST_MIDPOINT ("vmp"),
    VAST_THIRD_QUARTILE ("vtq"),
    VAST_COMPLETE ("vcmp"),
    VAST_ERROR ("verr"),
    ERROR ("herr");

    public final String label;

    PixelEvent(final String l) {
      label = l;
    }

    @Override
    public String toString() {
      return this.label;
    }
  }

  /**
   * Read from the bid's optional interstitial object; when that object is present, both format and
   * close must be in it or the whole bid is rejected.
   */
  public static class Interstitial implements Serializable {
    public final String format;

    public final boolean close;

    public Interstitial(final String type, final boolean close) {
      this.format = type;
      this.close = close;
    }
  }
  /**
   * Shared by all bids: bidder name to a default lifetime in seconds, used by getTtlMillis when a
   * bid has no expiration of its own.
   */
  public static final Map<String, Long> bidderExpirations = new HashMap<>();
  /**
   * Shared record of consumed bids keyed by uuid, with bidId as value; markUsed writes it and
   * isUsed reads it.
   */
  public static final Map<String, String> usedBidIds = new HashMap<>();
  public static final Logger LOG = new Logger("BidResp");


  public final String adm;
  public final String adUnitId;
  public final String bidId;
  public final String bidder;
  public final String code;
  public final String keywords;
  public final String renderPixel;
  public final String clickPixel;
  public final double cpm;
  public final int width;
  public final int height;
  public final long timestamp;
  public final String uuid;
  /**
   * Delay before destroySafely destroys the view; fromJson sets it to 0 when refresh is positive.
   */
  public final int cdownMillis;
  public final String webViewId;
  public final int duration;
  public final boolean mega;
  public final String adType;
  public final int refresh;
  public final boolean naRender;
  /**
   * Normalised by toMillis; 0 means getTtlMillis falls back to the bidder default.
   */
  public final long expirationMillis;
  public final String sourceUrl;
  public final Interstitial interstitial;

  /**
   * Stays an empty immutable map unless fromJson finds an extras object.
   */
  public Map<String, Object> extras = Collections.emptyMap();
  /**
   * Set only by markShown, and only while an interstitial is pending.
   */
  public boolean shown = false;

  public boolean queueNext = true;
  public boolean flexSize = false;
  public String originUrl = null;

  /**
   * Example: created 10 000 ms ago with no expiration and no bidder entry, the TTL is 300 000 ms,
   * so the bid is fresh.
   */
  public boolean isFresh() {
    return (System.currentTimeMillis() - this.timestamp) < this.getTtlMillis();
  }

  @SuppressLint("DefaultLocale")
  public String describeState() {
    // Checks run in the same order as getStatus, so both name the same failing condition.
    if (this.isUsed()) {
      return "bid used";
    } else if (!this.isFresh()) {
      final long age = System.currentTimeMillis() - this.timestamp;
      return "bid expired - " + age + "ms old " +
        String.format("(%dl) -- %dl", age, this.getTtlMillis());
    } else if (!hasRenderView()) {
      return "missing render webView";
    } else {
      return "invalid adm -" + this.adm;
    }
  }

  public final boolean hasRenderView() {
    // A view is required only when naRender is set and a webView id is known; otherwise the check
    // passes.
    if (!naRender || webViewId == null) {
      return true;
    }

    final WebViewManager manager = AdManager.getInstance().webViewCache;
    final AdView view = manager.webViews.get(webViewId);
    // drop a stale entry that no longer holds a view
    if (manager.webViews.containsKey(webViewId) && view == null) {
      WebViewManager.LOG.log(Log.WARN,
          "collection contains webView but webView is null. Cleaning reference");
      manager.removeWebView(webViewId);
    }
    return view != null;
  }

  public BidResponse(
      String adm,
      String id,
      String code,
      int width,
      int height,
      long time,
      double cpm,
      String bidder,
      String adunitId,
      String keywords,
      String renderPixel,
      String clickPixel,
      String bidUrl,
      String uuid,
      int cdownMillis,
      boolean naRender,
      String webViewId,
      int duration,
      long expMillis,
      boolean isMega,
      String adType,
      int refresh,
      final Interstitial interstitial) {
    this.timestamp = time;
    this.adm = adm;
    this.bidId = id;
    this.sourceUrl = bidUrl;
    this.code = code;
    this.naRender = naRender;
    this.width = width;
    this.height = height;
    this.cpm = cpm;
    this.bidder = bidder;
    this.adUnitId = adunitId;
    this.keywords = keywords;
    this.renderPixel = renderPixel;
    this.clickPixel = clickPixel;
    // A missing uuid gets a random one, so markUsed and isUsed never key on null.
    this.uuid = uuid == null ? UUID.randomUUID().toString() : uuid;
    this.cdownMillis = cdownMillis;
    this.webViewId = webViewId;
    this.duration = duration;
    this.expirationMillis = toMillis(expMillis);
    this.mega = isMega;
    this.adType = adType;
    this.refresh = refresh;
    this.interstitial = interstitial;
  }

  /**
   * Values below 1000 are scaled by 1000 as seconds, so 30 becomes 30 000; 0 or negative becomes
   * 0; 1000 and above pass through unchanged.
   */
  public static long toMillis(final long expMillis) {
    if (expMillis <= 0) { return 0; }
    else if (expMillis < 1000) { return expMillis * 1000; }
    else { return expMillis; }
  }

  public static BidResponse fromJson(JSONObject json) {
    return fromJson(json, true);
  }

  /**
   * Any missing required field makes the whole bid null. Optional fields are code, uuid, refresh,
   * adType, interstitial, url, queueNext, flexSize and extras.
   */
  public static BidResponse fromJson(JSONObject json, boolean reportError) {
    try {
      // A missing code is not fatal; it becomes "default".
      String code = json.optString("code", null);
      if (code == null) {
        LOG.log(Log.WARN, "json missing bid code: defaulting");
        code = "default";
      }
      // With a positive refresh, cdown is never read and may be absent; otherwise a missing cdown
      // makes the whole bid null via the outer catch.
      final int refresh = json.optInt("refresh", 0);
      // length of time to wait before destroying the webview, in milliseconds
      final int cdown = refresh > 0 ? 0 : json.getInt("cdown");
      Interstitial interstitial = null;
      final JSONObject interd = json.optJSONObject("interstitial");
      if (interd != null) {
        interstitial = new Interstitial(
            interd.getString("format"),
            interd.getBoolean("close"));
      }

      // Each getX call throws JSONException when its key is missing or cannot be converted, and
      // the outer catch turns that into a null result.
      BidResponse bid = new BidResponse(
          json.getString("adm"),
          json.getString("id"),
          code,
          json.getInt("width"),
          json.getInt("height"),
          json.getLong("ts"),
          json.getDouble("cpm"),
          json.getString("bidder"),
          json.getString("adUnitId"),
          json.getString("keywords"),
          json.getString("renderPixel"),
          json.getString("clickPixel"),
          json.getString("u"),
          json.optString("uuid", null),
          cdown,
          json.getBoolean("naRender"),
          json.getString("wvUUID"),
          json.getInt("duration"),
          json.getLong("expiration"),
          json.getBoolean("mega"),
          json.optString("adType", ""),
          refresh,
          interstitial);

      // url is optional; without it originUrl stays null and only a warning is logged.
      try {
        final String url = json.getString("url");
        if (url != null) {
           bid.originUrl = url;
        }
      } catch (JSONException ex) {
        LOG.log(Log.WARN, "invalid bid received; defaulting origin");
      }

      // Both reads share one try, so a missing queueNext also leaves flexSize false; any nonzero
      // queueNext means true.
      try {
        bid.queueNext = json.getInt("queueNext") != 0;
        bid.flexSize = json.getBoolean("flexSize");
      } catch (JSONException ex) {
        // pass
      }

      // Any failure here, including a missing extras key, leaves extras as the empty map.
      try {
        bid.extras = jsonToMap(json.getJSONObject("extras"));
      } catch (Exception ex) {
        // pass
      }

      return bid;
    } catch (Exception ex) {
      LOG.log(Log.ERROR, "malformed bid: ", ex.getMessage());
      return null;
    }
  }

  /**
   * Converts recursively; nested arrays become lists and objects become maps, and other values are
   * kept as org.json returns them.
   */
  public static List<Object> jsonArrayToList(JSONArray array)
    throws JSONException {
    List<Object> list = new ArrayList<>();

    for (int i = 0; i < array.length(); i++) {
      Object value = array.get(i);
      if (value instanceof JSONArray) {
        value = jsonArrayToList((JSONArray) value);
      } else if (value instanceof JSONObject) {
        value = jsonToMap((JSONObject) value);
      }
      list.add(value);
    }
    return list;
  }

  /**
   * Same recursion as jsonArrayToList, keyed by the object's field names.
   */
  public static Map<String, Object> jsonToMap(JSONObject json)
    throws JSONException {
    Map<String, Object> retMap = new HashMap<>();

    Iterator<String> keys = json.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Object value = json.get(key);
      if (value instanceof JSONArray) {
        value = jsonArrayToList((JSONArray) value);
      } else if (value instanceof JSONObject) {
        value = jsonToMap((JSONObject) value);
      }
      retMap.put(key, value);
    }
    return retMap;
  }

  /**
   * Has an effect only on a pending interstitial; afterwards isInterstitialPending returns false.
   */
  public void markShown() {
    if (isInterstitialPending()) {
      shown = true;
    }
  }

  /**
   * Appends this bid to the list stored under __bid__, creating it on first use, so several bids
   * can share one Bundle; a null Bundle is ignored.
   */
  public void saveToBundle(Bundle args) {
    if (args == null) { return; }
    String key = "__bid__";
    ArrayList<BidResponse> vals =
      (ArrayList<BidResponse>) args.getSerializable(key);
    if (vals == null) {
      vals = new ArrayList<>();
    }
    vals.add(this);
    args.putSerializable(key, vals);
  }

  /**
   * A cdown of zero or less destroys the view at once; otherwise destruction is posted, after
   * cdownMillis, to a Handler on the current thread's Looper.
   */
  public void destroySafely(final AdView ad) {
    if (cdownMillis <= 0) {
      ad.destroy();
      return;
    }

    final Handler h = new Handler();
    h.postDelayed(new SafeRunnable() {
      @Override
      public void runTask() {
        if (ad != null) {
          ad.destroy();
        }
      }

      @Override
      public void onError(final Exception e) {
        ErrorReporter.report(e, "destroySafely");
      }
    }, this.cdownMillis);
  }

  public boolean isInterstitialPending() {
    return naRender && !shown;
  }

  public void markUsed() {
    usedBidIds.put(uuid, bidId);
  }

  public boolean isUsed() {
    return usedBidIds.containsKey(uuid);
  }

  /**
   * Example: with no own expiration and a bidder entry of 60, this returns 60 000; with no entry,
   * it returns the 300-second default, 300 000.
   */
  public long getTtlMillis() {
    if (expirationMillis > 0) {
      return expirationMillis;
    }

    final Long seconds = bidderExpirations.get(bidder);
    return (seconds == null ? 300 : seconds) * 1000;
  }

  /**
   * The null test on adm comes before equals so the empty check cannot throw; hasRenderView runs
   * last and may prune the shared webView cache.
   */
  public boolean isValid() {
    return !this.isUsed() &&
      (this.adm != null) && this.isFresh() &&
      !this.adm.equals("") &&
      hasRenderView();
  }

  public boolean fitsAdSizes(List<AdSize> sizes) {
    // With flexSize set or no sizes to check, only validity matters.
    if (flexSize || sizes == null || sizes.isEmpty()) {
      return isValid();
    }

    if (!isValid()) {
      return false;
    }

    final int aw = this.width;
    final int ah = this.height;

    // Returns on the first matching size; a dimension of 0 or less in a size is not checked.
    // Example: a 300x250 bid fits 320x0 and 300x250, but not 250x250.
    for (final AdSize size : sizes) {
      final int bw = size.width;
      final int bh = size.height;
      final boolean wFits = aw <= bw;
      final boolean hFits = ah <= bh;

      // A lone 0x0 size accepts any valid bid.
      if (bw == 0 && bh == 0 && sizes.size() == 1) {
        return true;
      } else if (bw <= 0 && hFits) {
        LOG.log(Log.DEBUG, "adSize doesn't fit on width, trying height");
        return true;
      } else if (bh <= 0 && wFits) {
        LOG.log(Log.DEBUG, "adsize doesn't fit on height, trying width");
        return true;
      } else if (wFits && hFits) {
        return true;
      } else {
        LOG.log(Log.DEBUG, "no fit found for " + bw + "x" + bh + "  vs " +
            aw + "x" + ah);
      }
    }

    LOG.log(Log.DEBUG, "no fit on adunitSize/bidSize. Invalid");
    return false;
  }

  public String getStatus() {
    if (this.isUsed()) {
      return "USED_BID";
    } else if (!this.isFresh()) {
      return "EXPIRED_BID";
    } else if (!this.hasRenderView()) {
      return "MISSING_WEBVIEW";
    } else {
      return "INVALID_ADM";
    }
  }

  @SuppressLint("DefaultLocale")
  @Override
  public String toString() {
    return String.format(
        "<BidResponse cpm=%.2f bidder=%s width=%d height=%d id=%s auid=%s />",
        this.cpm, this.bidder, this.width, this.height, this.bidId,
        this.adUnitId);
  }

  /**
   * Example: a pixel ending in ?e=__event__ fired with IMPRESSION is sent ending in ?e=himp; a
   * pixel without the placeholder is logged and not sent.
   */
  public static void firePixelEvent(final String pixel,
      final PixelEvent event) {
    if (pixel == null || pixel.equals("")) {
      LOG.log(Log.WARN, "invalid pixel for bid");
    } else if (!pixel.contains("__event__")) {
      LOG.log(Log.WARN, "invalid pixel: no replace");
    } else {
      firePixel(pixel.replace("__event__", event.toString()));
    }
  }

  /**
   * Sending goes through ErrorReporter.send; null or empty pixels are only logged.
   */
  public static void firePixel(final String pixel) {
    if (pixel == null || pixel.equals("")) {
      LOG.log(Log.WARN, "invalid pixel for bid");
    } else {
      ErrorReporter.send(pixel);
    }
  }

  /**
   * Expects a keys array of bidder names plus one numeric field per name, read as seconds:
   * {"keys":["a"],"a":60} maps a to 60. An empty keys array returns false with nothing stored; on
   * an error midway, entries already stored remain.
   */
  public static boolean loadBidderExpirations(final String json) {
    try {
      final JSONObject jobj = new JSONObject(json);
      final JSONArray keys = jobj.getJSONArray("keys");
      if (keys.length() == 0) {
        return false;
      }

      for (int i = 0, il = keys.length(); i < il; i++) {
        final String key = keys.getString(i);
        bidderExpirations.put(key, jobj.getLong(key));
      }
      return true;
    } catch (JSONException ex) {
      LOG.log(Log.ERROR, "error setting bidder expiration: " + ex.getMessage());
      return false;
    }
  }
}
