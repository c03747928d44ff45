package app.sale.core.event;

import com.renrafen.appsale.bean.SaleBean;

import java.util.List;

/**
 * Carries whether the sales were loaded, plus the sale list when one is supplied.
 */
public class SaleData {

    public boolean success;
    /**
     * Stays null when built with the one-argument constructor.
     */
    public List<SaleBean> sales;

    public SaleData(boolean success) {
        this.success = success;
    }

    public SaleData(boolean success, List<SaleBean> sales, boolean changed) {
        this.success = success;
        this.sales = sales;
    }
}
