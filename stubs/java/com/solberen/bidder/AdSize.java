package com.solberen.bidder;

/**
 * Stand-in for the AppMonet bidder's ad size (renamed package), which can't be had here: a width
 * and height in dp, 0 for any.
 */
public class AdSize {
    public final int height;
    public final int width;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
