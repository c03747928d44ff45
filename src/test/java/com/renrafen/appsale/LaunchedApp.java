package com.renrafen.appsale;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.renrafen.appsale.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.SaleServer;

/**
 * Base of the tests that start where a user starts: the sale server replacement runs, the app is
 * launched, its privacy dialog accepted and its home list loaded; the events it sends are recorded.
 */
public abstract class LaunchedApp {
    protected SaleServer server;
    protected ActivityController<MainActivity> home;
    protected MainActivity activity;
    protected List<String> events;
    /**
     * The phone's store app, which opens market:// links.
     */
    protected final ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");

    @Before
    public void launchApp() throws Exception {
        server = new SaleServer();
        Phone.route("api.example", server.baseUrl());
        events = Phone.recordEvents();
        // as on a phone, only the activities that are there start: the app's (its manifest) and the
        // store app's
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Phone.addViewer(store, "market");
        home = Phone.launch();
        activity = home.get();
        Phone.acceptPrivacy();
        Phone.waitUntil(() -> !activity.saleList.isEmpty());
    }

    @After
    public void closeApp() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        server.stop();
    }
}
