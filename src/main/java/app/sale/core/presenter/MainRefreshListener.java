package app.sale.core.presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrafen.appsale.ui.main.MainActivity;

/**
 * Keeps the MainActivity it was created with and declares no methods of its own.
 */
public class MainRefreshListener implements SwipeRefreshLayout.h {
    public final MainActivity activity;

    public MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }
}
