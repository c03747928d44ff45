/*
 * Closes the morning notification screen on tap by finishing the activity it was built with;
 * nothing is launched or logged.
 */
package app.noti.click;

import android.view.View;

import com.renrafen.appsale.noti.AmNotiActivity;

public class AmNotiCloseListener implements View.OnClickListener {


    public final AmNotiActivity activity;

    public AmNotiCloseListener(AmNotiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
