// A stand-in for Facebook Audience Network's AdIconView (audience-network-sdk), which can't be had
// here: the ad's icon is a solid square.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
        setBackgroundColor(0xFF1877F2);
    }
}
