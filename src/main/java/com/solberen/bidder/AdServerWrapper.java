/*
 * Declares the two ad formats, interstitial and banner, as a nested enum.
 */
package com.solberen.bidder;

public interface AdServerWrapper {

  public enum Type {
    INTERSTITIAL, BANNER;
  }
}
