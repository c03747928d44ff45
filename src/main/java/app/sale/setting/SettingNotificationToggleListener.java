/*
 * Saves the notification switch's checked state as key_notification in the base_preference file
 * each time it changes.
 */
package app.sale.setting;

import android.content.Context;
import android.widget.CompoundButton;

import com.renrafen.appsale.ui.setting.SettingActivity;

public class SettingNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public SettingNotificationToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Fires for programmatic setChecked changes as well as user taps, so both are saved.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // apply() writes asynchronously. This is the same
        // base_preference file NotificationHelper uses.
        activity.getSharedPreferences("base_preference", Context.MODE_PRIVATE).edit().putBoolean("key_notification", isChecked).apply();
    }
}
