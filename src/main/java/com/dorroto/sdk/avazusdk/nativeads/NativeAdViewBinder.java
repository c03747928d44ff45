package com.dorroto.sdk.avazusdk.nativeads;

/**
 * The ids of the views in the app's own ad layout that a native ad fills; 0 for one it lacks.
 */
public class NativeAdViewBinder {
    public final int mediaViewId;
    public final int coverViewId;
    public final int iconViewId;
    public final int titleViewId;
    public final int descViewId;
    public final int callToActionViewId;

    public NativeAdViewBinder(int mediaViewId, int coverViewId, int iconViewId, int titleViewId, int descViewId,
                              int callToActionViewId) {
        this.mediaViewId = mediaViewId;
        this.coverViewId = coverViewId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.descViewId = descViewId;
        this.callToActionViewId = callToActionViewId;
    }
}
