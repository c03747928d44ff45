/*
 * Closes the evening notification screen on tap by finishing the activity it holds; nothing is
 * launched or logged.
 */
package app.noti.click;

import android.view.View;

import com.renrafen.appsale.noti.PmNotiActivity;

public class PmNotiCloseListener implements View.OnClickListener{

    public final PmNotiActivity activity;

    public PmNotiCloseListener(PmNotiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
