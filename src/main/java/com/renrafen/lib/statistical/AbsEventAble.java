package com.renrafen.lib.statistical;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

/**
 * One analytics backend that StatisticalManager sends events to.
 */
public abstract class AbsEventAble {

    public abstract int getType();

    /**
     * Events count as sensitive unless the caller says otherwise: each one goes out with the
     * device's ids, which a user who refused data collection does not give.
     */
    public boolean getDefaultEventSensitivity() {
        return true;
    }

    public abstract void logPurchase(Context context, BigDecimal price, Currency currency);

    public abstract void logPurchase(Context context, boolean isSensitive, BigDecimal price, Currency currency);

    public abstract boolean onSendEvent(Context context, String eventName, boolean isSensitive, String value,
                                        Map<String, String> map);
}
