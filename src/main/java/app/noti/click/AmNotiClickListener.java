/*
 * Handles a tap on the morning notification screen. It opens MainActivity marked as coming from an
 * activity push, closes the screen, then logs a push_morning_click event with push_type activity.
 */
package app.noti.click;

import android.content.Intent;
import android.view.View;

import base.common.util.Analytics;

import com.renrafen.appsale.noti.AmNotiActivity;
import com.renrafen.appsale.ui.main.MainActivity;

import java.util.HashMap;

public class AmNotiClickListener implements View.OnClickListener{

    public final AmNotiActivity activity;

    public AmNotiClickListener(AmNotiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("intent_from", "intent_from_activity_push");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The screen is finished right after the launch, so going back from MainActivity does not
        // return to it.
        activity.finish();
        HashMap<String ,String>  params = new HashMap<>();
        params.put("push_type","activity");
        Analytics.logEvent(activity,"push_morning_click" ,params);
    }
}
