// A stand-in for the AppMonet bidder SDK's entry (renamed package), which can't be had here: init
// keeps the configuration the bidder runs with.
package com.solberen.bidder;

import android.content.Context;

public class AppMonet {
    public static AppMonetConfiguration configuration;

    public static void init(Context context, AppMonetConfiguration appMonetConfiguration) {
        configuration = appMonetConfiguration;
    }
}
