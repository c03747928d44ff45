package app.ads.vast;

import com.smaato.soma.video.VASTAdActivity;

import app.ads.AsyncAction;

public class UiRunnable implements Runnable
{
    public final VASTAdActivity activity;

    public UiRunnable ( VASTAdActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run ( )
    {
        // runOnUiThread runs the body at once if this is already the UI thread, and otherwise
        // posts it. The call on the activity is then wrapped in an AsyncAction.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run ( )
            {
                new AsyncAction()
                {
                    @Override
                    public Object call ( ) throws Exception
                    {
                        activity.showCloseButton();
                        return null;
                    }
                }.execute();
            }
        });
    }
}
