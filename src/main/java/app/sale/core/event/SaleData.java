package app.sale.core.event;

import com.renrafen.appsale.bean.SaleBean;

import java.util.List;

/**
 * Carries whether sales are on, plus the sale list when one is supplied.
 */
public class SaleData {

    public boolean enabled;
    /**
     * Stays null when built with the one-argument constructor.
     */
    public List<SaleBean> sales;

    public SaleData(boolean enable) {
        this.enabled = enable;
    }

    public SaleData(boolean enable, List<SaleBean> sales, boolean flag) {
        this.enabled = enable;
        this.sales = sales;
    }
}
