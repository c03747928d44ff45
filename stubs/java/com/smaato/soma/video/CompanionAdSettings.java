package com.smaato.soma.video;

/**
 * Stand-in for the Smaato SOMA SDK's settings of a companion ad, which can't be had here: the
 * style of a companion ad page's body, and whether Moat tracks the companion (off: there is no
 * Moat here).
 */
public class CompanionAdSettings {
    public static boolean moatTrackingEnabled = false;

    public static String bodyStyle() {
        return "display:flex; align-items:center; justify-content:center;";
    }
}
