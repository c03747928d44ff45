package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.widget.TextView;

public class AmberNativeRendererHelper {
    /**
     * Shows the text in the view when the layout has one and it is a TextView.
     */
    public static void addTextView(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
