/*
 * Orders sales by download count, parsed from text, with the largest first. Equal counts fall back
 * to case-insensitive name order.
 */
package app.noti.channel;

import com.renrafen.appsale.bean.SaleBean;

import java.util.Comparator;

public final class DownloadsComparator implements Comparator<SaleBean> {
    @Override
    public int compare(SaleBean model1, SaleBean model2) {
        int d1 = Integer.parseInt(model1.getDownloads());
        int d2 = Integer.parseInt(model2.getDownloads());

        if (d1 != d2) {
            // Subtracting d1 from d2 puts the higher count first: model1 with 20 and model2 with
            // 500 gives 480, so model2 sorts ahead.
            return d2-d1;
        } else {
            return model1.getName().toLowerCase().compareTo(model2.getName().toLowerCase());
        }
    }
}
