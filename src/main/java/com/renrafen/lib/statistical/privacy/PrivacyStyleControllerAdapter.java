/*
 * Hooks that showPrivacyDialog calls to style its views. The two colour strings go through
 * Color.parseColor, and each onController method then receives one inflated view to adjust after
 * the defaults are set.
 */
package com.renrafen.lib.statistical.privacy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lets the app style the privacy dialog's views.
 */
public abstract class PrivacyStyleControllerAdapter {
    public abstract String getPrivacyTextColor();

    public abstract String getPrivacyTextURLColor();

    public abstract void onControllerBg(View view);

    public abstract void onControllerPrivacyInfo(TextView textView);

    public abstract void onControllerIcon(ImageView imageView);

    public abstract void onControllerName(TextView textView);

    public abstract void onControllerAction(Button button);
}
