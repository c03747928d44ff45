package com.solberen.bidder;

/**
 * Stand-in for the AppMonet bidder's ad size (renamed package), which can't be had here: a width
 * and height in dp, 0 for any.
 */
public class AdSize {
    /** Height. */
    public final int a;
    /** Width. */
    public final int b;

    public AdSize(int width, int height) {
        b = width;
        a = height;
    }
}
