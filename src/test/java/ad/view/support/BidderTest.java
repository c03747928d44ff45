/*
 * Robolectric tests of the bid code. They cover parsing a bid JSON into a BidResponse, its size
 * match, expiry by TTL and by per-bidder expiration, and a used mark shared between two parses of
 * the same JSON. They also cover pixel firing to a local tracker server, the attach check and
 * destruction of a rendered ad view, and the web bridge's start call and its forwarding of watched
 * preferences to the script.
 */
package ad.view.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;

import com.renrafen.appsale.Phone;
import com.solberen.bidder.AdServerBannerListener;
import com.solberen.bidder.AdSize;
import com.solberen.bidder.AdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class BidderTest {
    /**
     * Builds one 320x50 bid from bidder nexus in which only uuid, ts and expiration vary, so each
     * test sets its own age and TTL. The JSON uses single quotes and unquoted keys, which org.json
     * accepts.
     */
    private static JSONObject bid(String uuid, long ts, long expiration) throws Exception {
        return new JSONObject("{code:'c1', adm:'<div>ad</div>', id:'b1', width:320, height:50, cpm:1.5,"
                + " bidder:'nexus', adUnitId:'unit1', keywords:'k', u:'https://bid.example', cdown:0,"
                + " renderPixel:'https://pixel.example/p?e=__event__', clickPixel:'https://pixel.example/c',"
                + " naRender:false, wvUUID:'w1', duration:0, mega:false}")
                .put("uuid", uuid).put("ts", ts).put("expiration", expiration);
    }

    @Test
    public void aBidParsesAgesOutAfterItsTtlAndFiresItsPixel() throws Exception {
        TrackerServer pixels = new TrackerServer();
        Phone.route("pixel.example", pixels.baseUrl());
        long now = System.currentTimeMillis();

        BidResponse fresh = BidResponse.fromJson(bid("u1", now, 30));
        // Only an exact 320x50 match counts; the same height with a width of 300 is rejected.
        assertTrue(fresh.fitsAdSizes(List.of(new AdSize(320, 50))));
        assertFalse(fresh.fitsAdSizes(List.of(new AdSize(300, 50))));
        // Stamped 31000 ms in the past with a TTL of 30, one second past its lifetime, so the test
        // expects EXPIRED_BID.
        BidResponse old = BidResponse.fromJson(bid("u2", now - 31_000, 30));
        assertFalse(old.isValid());
        assertEquals("EXPIRED_BID", old.getStatus());

        // The pixel template holds __event__; the test expects IMPRESSION to replace it with himp
        // in the request path, which the server routed by Phone.route records.
        BidResponse.firePixelEvent(fresh.renderPixel, BidResponse.PixelEvent.IMPRESSION);
        Phone.waitUntil(() -> pixels.requests.contains("/p?e=himp"));
        pixels.stop();
    }

    @Test
    public void bidsWithoutCodeOrTtlDefaultAndCopiesShareTheirUsedMark() throws Exception {
        long now = System.currentTimeMillis();
        // Expiration 0 with an age of 11 seconds: the bid stays fresh until an expiration of 10 is
        // loaded for nexus, after which the same age counts as stale. Removing code checks that a
        // bid without one parses as default.
        JSONObject json = bid("u3", now - 11_000, 0);
        json.remove("code");
        BidResponse bid = BidResponse.fromJson(json);
        BidResponse copy = BidResponse.fromJson(json);
        assertEquals("default", bid.code);
        assertTrue(bid.isFresh());
        // The keys array names which bidder entries are read; loading them is expected to return
        // true.
        assertTrue(BidResponse.loadBidderExpirations("{keys:['nexus'], nexus:10}"));
        assertFalse(bid.isFresh());

        // Marking one parse as used shows up on the other parse of the same JSON, so the mark is
        // not held per object.
        bid.markUsed();
        assertEquals("USED_BID", copy.getStatus());
    }

    @Test
    public void aRenderedViewThatNeverAttachedFailsAndIsDestroyed() {
        Context context = RuntimeEnvironment.getApplication();
        AdView view = AdManager.getInstance().webViewCache.createView(new WebViewManager.WebViewRequest(context, "w2"));
        List<Object> told = new ArrayList<>();
        view.bannerListener = told::add;
        view.eventListeners.add(told::add);
        // State is forced to rendered while the view has no parent, so the attach checker is
        // expected to report INTERNAL_ERROR to the banner listener first.
        view.state = AdView.AdState.AD_RENDERED;
        new AdViewAttachChecker(view).run();
        assertEquals(AdServerBannerListener.ErrorCode.INTERNAL_ERROR, told.get(0));

        FrameLayout container = new FrameLayout(context);
        container.addView(view.contentView);
        // Once the content view has a parent, the checker reports nothing more, and told keeps its
        // single entry.
        new AdViewAttachChecker(view).run();
        assertEquals(1, told.size());
        // Destroying is expected to send an AdViewEvent to the event listeners, detach the content
        // view, mark the view destroyed and clear its bid.
        new AdViewDestroyer(view).run();
        assertTrue(told.get(1) instanceof AdViewEvent);
        assertEquals(0, container.getChildCount());
        assertTrue(view.isDestroyed);
        assertNull(view.bidResponse);
    }

    @Test
    public void theBridgeStartsAndPassesWatchedPreferencesToTheScript() {
        Context context = RuntimeEnvironment.getApplication();
        AdWebView helper = new AdWebView(context, AdManager.getInstance().webViewCache);
        List<WebBridge> ready = new ArrayList<>();
        WebBridge bridge = new WebBridge(helper, new BridgeConfig("key1"), ready::add);
        // The start callback's work runs on the main looper, so the looper is idled before the
        // checks; the script's start call must receive the bridge config's key.
        new WebViewStartCallback(bridge).onReceiveValue(helper);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.started.get());
        assertEquals(List.of(bridge), ready);
        assertEquals("start('',\"key1\")", shadowOf(helper).getLastEvaluatedJavascript());

        PrefsStore store = new PrefsStore();
        // Only keys saved in the store with a type are watched: level, registered as integer, must
        // be the last change sent to the script, with its value as a string.
        store.savedParams.put("level", "integer");
        SharedPreferences prefs = context.getSharedPreferences("bidder", Context.MODE_PRIVATE);
        KvChangeListener listener = new KvChangeListener(bridge, store);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        prefs.edit().putInt("level", 5).putInt("other", 6).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onKVChange(\"level\",\"5\")", shadowOf(helper).getLastEvaluatedJavascript());
    }
}
