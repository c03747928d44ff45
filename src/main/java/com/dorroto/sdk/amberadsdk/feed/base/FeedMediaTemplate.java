package com.dorroto.sdk.amberadsdk.feed.base;

/**
 * How a feed ad lays out its texts and media.
 */
public enum FeedMediaTemplate {
    HORIZONTAL_VIDEO, T_TEXT_B_IMAGE, T_TEXT_B_IMAGE_EXTRA, THREE_IMAGE, T_TEXT_B_IMAGE_OVERLAY, TEXT_OVERLAY_IMAGE,
    L_TEXT_R_IMAGE, L_IMAGE_R_TEXT
}
