// A stand-in for the Smaato SOMA SDK's banner status, which can't be had here.
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS, ERROR
}
