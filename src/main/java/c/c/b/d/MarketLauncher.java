/*
 * Opens the store page for a given package in an installed app store, passing a URL-encoded
 * install referrer. If that fails it falls back to the Play web page in a browser, and it shows a
 * toast if neither can be opened.
 */
package c.c.b.d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 开启android应用商店
 */
public class MarketLauncher {

    public static volatile MarketLauncher instance;

    public MarketCallback callback;

    public MarketLauncher() {
        callback = new MarketCallback(){};
    }

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static MarketLauncher getInstance() {
        if (instance == null) {
            synchronized (MarketLauncher.class) {
                if (instance == null) {
                    instance = new MarketLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * @param context    Context
     * @param packageNm  应用包名
     * @param utm_source 渠道来源
     */
    public void openStore(Context context, String packageNm, String utm_source) {
        utm_source = utm_source == null ? "" : utm_source;
        // Percent-encoded so the whole referrer stays one query value; source "abc" decodes to
        // "utm_source=abc&utm_campaign=".
        String params = "&referrer=utm_source%3D" + utm_source + "%26utm_campaign%3D";
        try {
            Uri uri = Uri.parse("market://details?id=" + packageNm + params);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the given context may not be an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            // 没有应用商店时改用网页打开
            try {
                String uri = "https://play.google.com/store/apps/details?id=" + packageNm + params;
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } catch (Exception e1) {
                Toast.makeText(context, "Error !", Toast.LENGTH_LONG).show();
            }
        }
    }
}
