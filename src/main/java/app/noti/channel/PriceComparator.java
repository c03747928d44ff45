/*
 * Orders sales by their old price, parsed as a float, with the highest first. Equal prices fall
 * back to case-insensitive name order.
 */
package app.noti.channel;

import com.renrafen.appsale.bean.SaleBean;

import java.util.Comparator;

public final class PriceComparator implements Comparator<SaleBean> {
    @Override
    public int compare(SaleBean model1, SaleBean model2) {
        // Only old_price is compared, so the current price and the size of the discount do not
        // affect the order.
        float p1 = Float.parseFloat(model1.getOld_price());
        float p2 = Float.parseFloat(model2.getOld_price());

        if (p1 != p2) {
            return p2 > p1 ? 1 : -1;
        } else {
            return model1.getName().toLowerCase().compareTo(model2.getName().toLowerCase());
        }
    }
}
