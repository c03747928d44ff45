/*
 * Close-button handler that finishes the VAST activity from inside an AsyncAction rather than
 * calling finish directly.
 */
package app.ads.vast;

import android.view.View;

import com.smaato.soma.video.VASTAdActivity;

import app.ads.AsyncAction;

public class CloseClickListener implements View.OnClickListener
{
    public final VASTAdActivity activity;

    public CloseClickListener ( VASTAdActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick ( View v )
    {
        new AsyncAction()
        {
            @Override
            public Object call ( ) throws Exception
            {
                activity.finish();
                return null;
            }
        }.execute();
    }
}
