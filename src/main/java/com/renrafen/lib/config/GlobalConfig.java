/*
 * A process-wide holder of one Context. getGlobalContext returns null until setGlobalContext is
 * called, which MyApplication.onCreate does at startup.
 */
package com.renrafen.lib.config;

import android.content.Context;

/**
 * Holds the application context for the libraries.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private Context globalContext;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setGlobalContext(Context context) {
        globalContext = context;
    }
}
