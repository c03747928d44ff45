package app.ads.vast;

import com.smaato.soma.video.VASTAdActivity$a;

import app.ads.AsyncAction;

public class UiRunnable implements Runnable
{
    public final VASTAdActivity$a activity;

    public UiRunnable ( VASTAdActivity$a activity )
    {
        this.activity = activity;
    }

    @Override
    public void run ( )
    {
        // runOnUiThread runs the body at once if this is already the UI thread, and otherwise
        // posts it. The call on this$0 is then wrapped in an AsyncAction.
        activity.this$0.runOnUiThread(new Runnable()
        {
            @Override
            public void run ( )
            {
                new AsyncAction()
                {
                    @Override
                    public Object call ( ) throws Exception
                    {
                        activity.this$0.c();
                        return null;
                    }
                }.execute();
            }
        });
    }
}
