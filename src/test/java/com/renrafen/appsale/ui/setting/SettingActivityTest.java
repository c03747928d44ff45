/*
 * Opens the settings screen and checks its parts: each of the privacy and terms rows opens an
 * alert dialog with its own description. The notification switch writes its state to shared
 * preferences, and a new settings activity reads that state back. The back button finishes the
 * activity.
 */
package com.renrafen.appsale.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.renrafen.appsale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Fails unless the latest alert dialog is showing, and returns that dialog's message.
     */
    private static String shownText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void bothDescriptionsOpenAndTheSwitchKeepsItsStateAcrossARestart() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.privacy_parent).performClick();
        assertEquals(settings.getString(R.string.privacy_policy_desc), shownText());
        settings.findViewById(R.id.terms_parent).performClick();
        assertEquals(settings.getString(R.string.terms_of_service_desc), shownText());

        // The switch is on when nothing has been stored.
        assertTrue(settings.notificationSwitch.isChecked());
        settings.notificationSwitch.performClick();
        // The click stores false under "key_notification" in "base_preference"; true is read as
        // the default when no value has been stored.
        assertFalse(settings.getSharedPreferences("base_preference", 0).getBoolean("key_notification", true));
        controller.pause().stop().destroy();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The new activity reads the stored value, so the switch comes up off.
        assertFalse(again.notificationSwitch.isChecked());
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }
}
