package com.renrafen.appsale;

import android.app.Application;
import android.content.Context;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.ecs.EcsEvent;

public class MyApplication extends Application {
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        GlobalConfig.getInstance().setGlobalContext(appContext);
        StatisticalManager.getInstance().addEvent(EcsEvent.getInstance());
    }
}
