/*
 * Runs one Robolectric test that starts the app against local stub servers the way a user would,
 * prints what each screen shows and saves a screenshot. start() routes the sale, beacon and event
 * hosts to the stubs before the launch, then walks through the privacy dialog, the guide and start
 * ads and the home list. It then calls the helper steps in a fixed order on the same home activity
 * and servers. The output is printed rather than asserted, so the test fails through a timed-out
 * wait or a thrown exception.
 */
package com.renrafen.appsale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sale.core.install.AppUtil;

import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.ui.detail.SaleDetailActivity;
import com.renrafen.appsale.ui.main.MainActivity;
import com.renrafen.appsale.ui.search.SearchActivity;
import com.renrafen.appsale.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.EventServer;
import stubserver.SaleServer;
import stubserver.TrackerServer;

/**
 * The README's start command: a phone starts the app as a user would, against the sale server
 * replacement on 127.0.0.1, prints the home screen and writes a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Each stub is routed through Phone.route before MainActivity is built, so the app's first
        // requests already go to the stubs.
        SaleServer saleServer = new SaleServer();
        Phone.route("api.example", saleServer.baseUrl());
        TrackerServer beacons = new TrackerServer();
        Phone.route("adrta.com", beacons.baseUrl());
        System.out.println("sale server replacement at " + saleServer.baseUrl());
        EventServer eventServer = new EventServer();
        Phone.route("events-api.example", eventServer.baseUrl());

        // The first 150 ms idle lets the delayed privacy dialog appear, so its state can be
        // printed before Phone.acceptPrivacy idles again and taps it.
        MainActivity activity = Phone.launch().get();
        Phone.idle(Duration.ofMillis(150));
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("first start, privacy dialog shown: " + (privacy != null && privacy.isShowing()));
        Phone.acceptPrivacy();
        System.out.println("privacy accepted");
        // Phone.closeAd throws "no ad on screen" when no activity was started, so the guide ad
        // must follow the privacy acceptance directly.
        closeAd(activity, "guide");

        // The list fills from the sale stub on a worker thread, so this polls for up to 15 s of
        // real time, then moves the looper clock on 11 s before the start ad is closed.
        Phone.waitUntil(() -> !activity.saleList.isEmpty());
        Phone.idle(Duration.ofSeconds(11));
        closeAd(activity, "start");
        System.out.println("splash hidden: " + activity.splashHidden);
        // Gives worker threads a second of real time and then runs what they posted to the main
        // looper, so the rows are bound before they are read.
        Thread.sleep(1000);
        Phone.idle(Duration.ofSeconds(1));

        // Only the children already bound are listed, because the list is not passed through
        // Phone.layOut here. A child without home_data_title is printed as an ad row using the ad
        // view ids.
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        System.out.println("home screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.home_data_title);
            if (title != null) {
                System.out.println("  " + title.getText() + " | " + text(row, R.id.home_data_new_sale) + " (was "
                        + text(row, R.id.home_data_old_sale) + ") | " + text(row, R.id.home_data_text_count_down));
            } else {
                System.out.println("  [ad row] " + text(row, R.id.tv_ad_facebook_title) + " | "
                        + text(row, R.id.tv_ad_facebook_desc) + " | " + text(row, R.id.tv_ad_facebook_todo));
            }
        }

        // Bitmap.createBitmap throws for a zero width or height, so the decor view must already be
        // laid out. With NATIVE graphics the drawing holds real pixels.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
        // eventServer is stopped inside this first step. saleServer and beacons are stopped only
        // after every step returns, so nothing stops them if a step throws.
        detailAndSearchEvents(activity, eventServer);
        eveningPush(activity);
        signedExchange(saleServer);
        useTheOtherScreens(activity);
        saleServer.stop();
        beacons.stop();
    }

    /**
     * The user opens the first sale's detail, then the search, searches for "pro" and leaves it;
     * the events server replacement prints the events it received.
     */
    private static void detailAndSearchEvents(MainActivity activity, EventServer eventServer) {
        // Robolectric records started intents instead of launching them, so each screen is built
        // by hand from the intent the click produced.
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        list.getChildAt(0).performClick();
        Robolectric.buildActivity(SaleDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        activity.findViewById(R.id.home_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edit_text)).setText("pro");
        search.findViewById(R.id.search).performClick();
        search.finish();
        // Events reach the stub from worker threads, so this polls until both names have arrived.
        // Then it prints every event received, including those from the start.
        Phone.waitUntil(() -> !eventServer.named("details_pv").isEmpty() && !eventServer.named("search_input").isEmpty());
        System.out.println("events server replacement received:");
        for (Map<String, String> event : eventServer.events) {
            System.out.println("  " + event.get("event_name") + " " + (event.containsKey("param") ? event.get("param") : "-"));
        }
        eventServer.stop();
    }

    /**
     * The phone's minute tick at 19:00 posts the evening push, which names the newest sale.
     */
    private static void eveningPush(Context context) {
        // minuteTick sets a default time zone in which the current time reads 19:00. For example,
        // at 10:00 UTC the offset is 1140 − 600 = 540 minutes, which is UTC+9.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.minuteTick(19, 0);
        // Polls until notification 3007 is posted. Its RemoteViews contentView is then inflated so
        // the text of its desc view can be read.
        Phone.waitUntil(() -> Shadows.shadowOf(nm).getNotification(3007) != null);
        View push = Shadows.shadowOf(nm).getNotification(3007).contentView.apply(context, null);
        System.out.println("19:00, evening push: " + ((TextView) push.findViewById(R.id.desc)).getText());
        // Restores the default time zone, so later steps do not read the 19:00 clock.
        TimeZone.setDefault(null);
    }

    /**
     * The home list came through the signed, encrypted exchange: the request as the server got it.
     */
    private static void signedExchange(SaleServer saleServer) {
        // get(0) is the first request the stub recorded and throws if there is none.
        System.out.println("sale request as the server got it (encrypted parameters, signature): " + saleServer.requests.get(0));
    }

    /**
     * The interstitial on screen: the user sees it and closes it.
     */
    private static void closeAd(MainActivity activity, String which) throws Exception {
        // String concatenation runs left to right, so progress is read before Phone.closeAd builds
        // the ad activity, taps its close button and destroys it.
        System.out.println(which + " ad shown at " + activity.progress + " % (" + Phone.closeAd().getClass().getName()
                + ": \"Ad\"), closed");
    }

    /**
     * As a user would: opens a row's detail and installs, searches for part of a name, filters to
     * games and sorts by price from the more menu, and opens settings.
     */
    private static void useTheOtherScreens(MainActivity home) {
        // Phone.row lays the list out 4000 px tall so that every row binds, and it throws if no
        // row has that name.
        RecyclerView list = home.findViewById(R.id.home_recycler_view);
        Phone.row(list, "Pixel Weather Pro").performClick();
        SaleDetailActivity detail = Robolectric.buildActivity(SaleDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        System.out.println("detail: " + text(page, R.id.app_name) + " | " + text(page, R.id.app_category) + " | rating "
                + text(page, R.id.rating_text) + " | " + text(page, R.id.now_price) + " (was " + text(page, R.id.old_price)
                + ") | " + text(page, R.id.time_text) + " | " + text(page, R.id.app_desc));
        // The install tap starts a VIEW intent. Its data is printed next to the packages AppUtil
        // has recorded as clicked.
        detail.findViewById(R.id.install_parent).performClick();
        System.out.println("install opens " + shadowOf(detail).getNextStartedActivity().getData() + ", clicked packages: "
                + AppUtil.getClickedPackages(detail));
        detail.onBackPressed();

        home.findViewById(R.id.home_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Only the text is set, with no search tap, so the results list has to react to the text
        // change itself.
        search.editText.setText("pi");
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        List<String> found = new ArrayList<>();
        for (String name : Phone.titles(results)) {
            Spanned title = (Spanned) ((TextView) Phone.row(results, name).findViewById(R.id.home_data_title)).getText();
            // [0] throws if a result title carries no colour span. Only the first span is
            // reported.
            ForegroundColorSpan colour = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
            // toHexString of an opaque colour gives eight digits, for example 0xFF2196F3 gives
            // "ff2196f3". substring(2) drops the alpha, leaving "2196F3" after upper-casing.
            found.add(name + " (\"" + title.subSequence(title.getSpanStart(colour), title.getSpanEnd(colour)) + "\" in #"
                    + Integer.toHexString(colour.getForegroundColor()).substring(2).toUpperCase() + ")");
        }
        System.out.println("search \"pi\": " + found);
        Phone.row(results, "Budget Pilot").performClick();
        System.out.println("tapping Budget Pilot opens the detail of "
                + shadowOf(search).getNextStartedActivity().<SaleBean>getParcelableExtra("data").getName());
        // Clears the query with the close view, then fires the keyboard's search action on the
        // empty field. The latest toast is printed as the reply.
        search.closeView.performClick();
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        System.out.println("blank search: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        search.finish();

        // Each pair is a more-menu entry that opens a second dialog, then the option picked in
        // that dialog. The 1 s idle lets the second dialog show before getLatestDialog reads it.
        int[][] choices = {{R.id.dialog_filter, R.id.dialog_games_parent}, {R.id.dialog_sort, R.id.dialog_sort_price_parent}};
        for (int[] choice : choices) {
            home.findViewById(R.id.home_more).performClick();
            ShadowDialog.getLatestDialog().findViewById(choice[0]).performClick();
            Phone.idle(Duration.ofSeconds(1));
            ShadowDialog.getLatestDialog().findViewById(choice[1]).performClick();
            List<String> rows = new ArrayList<>();
            // Phone.titles lays the list out again, so the names are read in their order after the
            // filter or sort. Each row is then looked up once per field.
            for (String name : Phone.titles(list)) {
                rows.add(name + " (" + text(Phone.row(list, name), R.id.home_data_category) + ", was "
                        + text(Phone.row(list, name), R.id.home_data_old_sale) + ")");
            }
            // choice == choices[0] compares references, which picks the label for the first pair
            // only.
            System.out.println("more menu, " + (choice == choices[0] ? "filter \"Games\"" : "sort \"Price\"") + ": " + rows);
        }

        home.findViewById(R.id.home_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting).performClick();
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup();
        // Each row opens an alert dialog whose message is printed. Dismissing it leaves the screen
        // clear before the next row is tapped.
        for (int row : new int[]{R.id.privacy_parent, R.id.terms_parent}) {
            settings.get().findViewById(row).performClick();
            System.out.println("settings, " + ((TextView) settings.get().findViewById(row)).getText() + ": \""
                    + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "\"");
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        settings.get().notificationSwitch.performClick();
        String turned = settings.get().notificationSwitch.isChecked() ? "on" : "off";
        settings.pause().stop().destroy();
        // Rebuilds settings from the same intent after a full destroy, so the printed switch state
        // shows whether the toggle outlived the activity.
        settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup();
        System.out.println("notification switch turned " + turned + ", after a restart of settings it is "
                + (settings.get().notificationSwitch.isChecked() ? "on" : "off"));
    }

    /**
     * Returns "-" when the view is missing, is not a TextView, or is not shown. isShown also fails
     * when an ancestor is hidden.
     */
    private static CharSequence text(View row, int id) {
        View view = row.findViewById(id);
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText() : "-";
    }
}
