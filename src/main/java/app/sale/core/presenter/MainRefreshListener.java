package app.sale.core.presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sale.SaleRepository;

import com.renrafen.appsale.ui.main.MainActivity;

/**
 * Pull to refresh reloads the sales, as the try-again button does.
 */
public class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        SaleRepository.SaleRepositoryHolder.INSTANCE.fetchSales(true);
    }
}
