/*
 * Orders sales by end time, parsed as a long, with the earliest first and a zero end time last.
 * Equal times fall back to case-insensitive name order.
 */
package app.noti.channel;

import com.renrafen.appsale.bean.SaleBean;

import java.util.Comparator;

public final class EndTimeComparator implements Comparator<SaleBean> {
    @Override
    public int compare(SaleBean model1, SaleBean model2) {
        long t1 = Long.parseLong(model1.getE_t());
        long t2 = Long.parseLong(model2.getE_t());
        // A zero end time becomes Long.MAX_VALUE, so those sales sort after every sale that has a
        // real end time.
        if (t1 == 0) {
            t1 = Long.MAX_VALUE;
        }
        if (t2 == 0) {
            t2 = Long.MAX_VALUE;
        }
        if (t1 != t2) {
            return t1 - t2 > 0 ? 1 : -1;
        } else {
            return model1.getName().toLowerCase().compareTo(model2.getName().toLowerCase());
        }
    }
}
