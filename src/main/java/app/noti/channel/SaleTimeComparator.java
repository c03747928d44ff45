/*
 * Orders sales by start time, parsed as a long, with the latest first. Equal times fall back to
 * case-insensitive name order.
 */
package app.noti.channel;

import com.renrafen.appsale.bean.SaleBean;

import java.util.Comparator;

public final class SaleTimeComparator implements Comparator<SaleBean> {
    @Override
    public int compare(SaleBean model1, SaleBean model2) {
        long t1 = Long.parseLong(model1.getS_t());
        long t2 = Long.parseLong(model2.getS_t());

        if (t1 != t2) {
            // Swapping the arguments puts later starts first: 2000 versus 1000 places the 2000
            // sale ahead.
            return Long.compare(t2, t1);
        } else {
            return model1.getName().toLowerCase().compareTo(model2.getName().toLowerCase());
        }
    }
}
