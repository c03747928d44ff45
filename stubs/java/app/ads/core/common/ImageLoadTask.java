package app.ads.core.common;

import java.util.Vector;

import app.ads.core.connection.ImageDownloadTask;

/**
 * Stand-in for the Smaato SOMA SDK's tracker firing, which can't be had here: every URL of the
 * given lists is fetched once.
 */
public class ImageLoadTask {
    @SafeVarargs
    public final void execute(Vector<String>... urlLists) {
        for (Vector<String> urls : urlLists) {
            if (urls != null) {
                new ImageDownloadTask().execute(urls.toArray(new String[0]));
            }
        }
    }
}
