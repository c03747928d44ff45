/*
 * Handles a tap on the evening notification screen. It opens MainActivity with the same
 * activity-push extra as the morning screen and logs push_evening_click with push_type activity.
 */
package app.noti.click;

import android.content.Intent;
import android.view.View;

import base.common.util.Analytics;

import com.renrafen.appsale.noti.PmNotiActivity;
import com.renrafen.appsale.ui.main.MainActivity;

import java.util.HashMap;

public class PmNotiClickListener implements View.OnClickListener {


    public final PmNotiActivity activity;

    public PmNotiClickListener(PmNotiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("intent_from", "intent_from_activity_push");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike the morning listener, this one leaves the evening screen open after the launch.
        activity.startActivity(intent);
        HashMap<String ,String>  params = new HashMap<>();
        params.put("push_type","activity");
        Analytics.logEvent(activity,"push_evening_click" ,params);
    }
}
