package app.ads.core.connection;

import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;

/**
 * Stand-in for the Smaato SOMA SDK's download of an ad's images and pixels, which can't be had
 * here: each URL is fetched once through the app's NetManager, off the main thread.
 */
public class ImageDownloadTask {
    public void execute(String... urls) {
        for (String url : urls) {
            if (url != null) {
                NetManager.getInstance().fastRequestStringAsync(null, url, Method.GET, null, null, null);
            }
        }
    }
}
