/*
 * Styles the privacy dialog through PrivacyStyleControllerAdapter with black text and link color,
 * a white background and 12-size info text. The icon, name and action button are left unchanged.
 */
package app.sale.core.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter;

public class PrivacyDialogStyle extends PrivacyStyleControllerAdapter {
    public PrivacyDialogStyle(LaunchState launchState) {
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter
    public String getPrivacyTextColor() {
        // Colors are returned as #RRGGBB strings, and links use the same black as body text, so
        // color does not set them apart.
        return "#000000";
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter
    public String getPrivacyTextURLColor() {
        return "#000000";
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter
    public void onControllerBg(View view) {
        // Color.WHITE is fully opaque, so nothing behind the view shows through.
        view.setBackgroundColor(Color.WHITE);
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter
    public void onControllerPrivacyInfo(TextView textView) {
        // setTextSize(float) uses scaled pixels (sp), so the size follows the user's font-size
        // setting.
        textView.setTextSize(12.0f);
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter
    public void onControllerIcon(ImageView imageView) {
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter
    public void onControllerName(TextView textView) {
    }

    @Override // com.renrafen.lib.statistical.privacy.PrivacyStyleControllerAdapter
    public void onControllerAction(Button button) {
    }
}
