/*
 * Shows the settings screen: back closes it, the privacy and terms rows open PrivacyManager's
 * description dialogs, and the notification switch starts from the stored preference and hands
 * later changes to SettingNotificationToggleListener.
 */
package com.renrafen.appsale.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.sale.setting.SettingNotificationToggleListener;

import com.renrafen.appsale.R;
import com.renrafen.appsale.ui.base.AbsActivity;
import com.renrafen.lib.statistical.privacy.PrivacyManager;

import base.common.util.Analytics;

public class SettingActivity extends AbsActivity implements View.OnClickListener {
    public View backView;

    // 点击privacy和terms显示对应的说明对话框
    public View privacyParent;
    public View termsParent;

    public SwitchCompat notificationSwitch;

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any other id does nothing.
        int vid = v.getId();
        if (vid == R.id.back) {
            finish();
        } else if (vid == R.id.privacy_parent) {
            PrivacyManager.getInstance().showDescOfPrivacyDialog(this, null);
        } else if (vid == R.id.terms_parent) {
            PrivacyManager.getInstance().showDescOfTermsDialog(this, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Analytics.setStatusBarColor(this, Color.GRAY);

        this.backView = findViewById(R.id.back);
        this.backView.setOnClickListener(this);

        this.privacyParent = findViewById(R.id.privacy_parent);
        this.termsParent = findViewById(R.id.terms_parent);
        this.privacyParent.setOnClickListener(this);
        this.termsParent.setOnClickListener(this);

        this.notificationSwitch = findViewById(R.id.switch_notification);

        // 获取开关的状态
        SharedPreferences preferences = getSharedPreferences("base_preference", Context.MODE_PRIVATE);
        // When "key_notification" has never been written to "base_preference", the switch starts
        // on.
        boolean on = preferences.getBoolean("key_notification", true);
        this.notificationSwitch.setChecked(on);
        // The listener is attached only after setChecked, so restoring the stored state does not
        // run the toggle listener; attaching it earlier could trigger it on every screen open just
        // for showing the saved value.
        this.notificationSwitch.setOnCheckedChangeListener(new SettingNotificationToggleListener(this));
    }
}
