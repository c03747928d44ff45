/*
 * Implements AdConnector without any network fetch. connect starts a ConnectTask for the given
 * URL. Its background step only checks that the URL string parses, then returns whatever
 * AdResponse the public response field holds at that moment. Its post-execute step passes that
 * value to the listener from setListener, if one is set.
 */
package app.ads.connector;

import android.os.AsyncTask;
import android.util.Log;

import app.ads.AdResponse;
import app.ads.core.connection.AdConnector;
import app.ads.core.connection.AdResponseHandler;
import app.ads.exceptions.AdException;

import java.net.URL;

public class DummyConnector implements AdConnector
{
    public AdResponseHandler listener;
    public static DummyConnector instance;
    public AdResponse response;

    public DummyConnector ()
    {
        listener = null;
        response = null;
    }

    @Override
    public void setListener ( final AdResponseHandler listener )
    {
        this.listener = listener;
    }

    @Override
    public boolean connect ( final URL url ) throws AdException
    {
        new ConnectTask().execute(new String[]{url.toString()});
        // Returns true as soon as the task is queued, and the response arrives later through the
        // listener.
        return true;
    }

    public class ConnectTask extends AsyncTask
    {
        @Override
        public Object doInBackground ( Object[] args )
        {
            // The String array handed to execute arrives as args itself, so this cast holds.
            String[] urls = (String[]) args;
            AdResponse dataSource;

            try
            {
                new URL(urls[0]);
                dataSource = response;
            }
            catch (Exception e)
            {
                // A malformed URL is only logged, and the same response value is returned either
                // way.
                Log.e("SOMA_DummyConnector", "");
                dataSource = response;
            }

            return dataSource;
        }

        @Override
        public void onPostExecute ( Object response )
        {
            if (listener != null)
            {
                listener.onResponse((AdResponse) response);
            }

            super.onPostExecute(response);
        }
    }
}
