package com.renrafen.appsale;

import android.app.Application;
import android.content.Context;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.renrafen.lib.config.GlobalConfig;

import app.init.InitLogListener;

public class MyApplication extends Application {
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        GlobalConfig.getInstance().setGlobalContext(appContext);
        AmberAdSdk.getInstance().init(this, getString(R.string.amber_ad_app_id), new InitLogListener(this));
    }
}
