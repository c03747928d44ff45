package com.renrafen.appsale;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }
}
