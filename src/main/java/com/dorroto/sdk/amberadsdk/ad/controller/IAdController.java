package com.dorroto.sdk.amberadsdk.ad.controller;

/**
 * Loads the ad of one layer; a serial placement chains its layers' controllers.
 */
public interface IAdController {
    int getAdStep();

    boolean hasNextAdController();

    IAdController getNextAdController();

    void loadAd();
}
