package app.noti.channel;

import android.text.TextUtils;

import base.common.util.Analytics;

import com.renrafen.appsale.bean.SaleBean;

import java.util.Comparator;

/**
 * Orders by the strings returned from Analytics.formatRating, larger first by character comparison rather than
 * numeric value. Equal strings fall back to name.
 */
public final class RatingComparator implements Comparator<SaleBean> {
    @Override
    public int compare(SaleBean model1, SaleBean model2) {
        String r1 = Analytics.formatRating(model1.getRating());
        String r2 = Analytics.formatRating(model2.getRating());

        if (!TextUtils.equals(r1,r2)) {
            return r2.compareTo(r1);
        } else {
            return model1.getName().toLowerCase().compareTo(model2.getName().toLowerCase());
        }
    }
}
