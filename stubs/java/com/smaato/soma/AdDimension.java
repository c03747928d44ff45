// A stand-in for the Smaato SOMA SDK's ad sizes, which can't be had here: their heights in dp.
package com.smaato.soma;

public enum AdDimension {
    NOT_SET(50), DEFAULT(50), MEDIUMRECTANGLE(250);

    public final int height;

    AdDimension(int height) {
        this.height = height;
    }
}
