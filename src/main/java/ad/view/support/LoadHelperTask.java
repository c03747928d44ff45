/*
 * Gets a helper AdView for a web-view request from the owner's view factory, starts its page load
 * if needed, then hands it to the callback. A null view from the factory is logged, and the task
 * returns without calling the callback. Exceptions are logged and reported under loadHelper.
 */
package ad.view.support;

import android.util.Log;
import android.webkit.ValueCallback;

import com.solberen.bidder.AdView;

public class LoadHelperTask extends SafeRunnable {
  public final AdWebView owner;
  public final WebViewManager.WebViewRequest request;
  public final ValueCallback<AdView> callback;

  public LoadHelperTask(
      final AdWebView owner,
      final WebViewManager.WebViewRequest request,
      final ValueCallback<AdView> callback) {
    this.owner = owner;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onError(final Exception e) {
    AdWebView.LOG.log(Log.ERROR, "LoadHelper exception: " + e.getMessage());
    ErrorReporter.report(e, "loadHelper");
  }

  @Override
  public void runTask() {
    final AdView helper = owner.viewFactory.createView(request);
    if (helper == null) {
      AdWebView.LOG.log(Log.WARN, "could not gain helper view");
      return;
    }

    // loadPage() runs only when pageLoaded is false, before the view is handed on.
    if (!helper.pageLoaded) {
      helper.loadPage();
    }
    callback.onReceiveValue(helper);
  }
}
