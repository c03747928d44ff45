package com.renrafen.appsale;

import android.app.Application;
import android.content.Context;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.security.NET;

public class MyApplication extends Application {
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        GlobalConfig.getInstance().setGlobalContext(appContext);
        NET.setDefaultId(NET.AppId.DAILY_SALE);
    }
}
