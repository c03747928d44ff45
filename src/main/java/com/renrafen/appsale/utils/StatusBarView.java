/*
 * A plain View subclass with the code and XML constructors and no drawing, measuring or behaviour
 * of its own.
 */
package com.renrafen.appsale.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
