package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewHolderHelper {
    /**
     * Puts newView where oldView is in the layout, with its place, size and id. Nothing happens
     * when oldView is missing or not in a layout.
     */
    public static void toReplaceView(View oldView, View newView) {
        if (oldView == null || !(oldView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        parent.removeViewAt(index);
        newView.setId(oldView.getId());
        parent.addView(newView, index, oldView.getLayoutParams());
    }
}
