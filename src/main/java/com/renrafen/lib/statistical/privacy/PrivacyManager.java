/*
 * Shows a one-time consent dialog and stores the user's answer in a private SharedPreferences
 * file, which the query methods then read. Pressing the dialog's action button writes both the
 * accepted flag and whether data collection was refused, then dismisses the dialog. The dismiss
 * listener then reports the checkbox state to the caller. needShowPrivacyDialog stays true until
 * that button has been pressed once. canSendEvent always lets non-sensitive events through, and
 * lets sensitive ones through only while the refusal flag is unset. The two description dialogs
 * are plain alert dialogs built from string resources.
 */
package com.renrafen.lib.statistical.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.appsale.R;

/**
 * The first-start privacy consent and the user's choice on data collection.
 */
public class PrivacyManager {
    private static final String PREFS = "privacy_preference";
    private static final String KEY_ACCEPTED = "privacy_accepted";
    private static final String KEY_REFUSED_DATA = "refused_data_collection";
    /**
     * Built eagerly; the class holds no state of its own, and every answer lives in the
     * preferences file.
     */
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public interface IPrivacyDialogListener {
        void onShow();

        /**
         * @param accepted       1 when the user agreed to the privacy policy
         * @param dataCollection 1 when the user allowed data collection, else 0
         */
        void onDismissed(int accepted, int dataCollection);
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean needShowPrivacyDialog(Activity activity) {
        // A missing key defaults to false, so on a fresh install the dialog is needed.
        return !prefs(activity).getBoolean(KEY_ACCEPTED, false);
    }

    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        // False when no answer has been saved, so collection counts as allowed until the dialog is
        // answered.
        return prefs(context).getBoolean(KEY_REFUSED_DATA, false);
    }

    /**
     * Sensitive events are sent only while the user has not refused data collection.
     */
    public boolean canSendEvent(Context context, boolean isSensitive) {
        // Example: isSensitive false returns true without reading preferences; isSensitive true
        // with the refusal flag set returns false.
        return !isSensitive || !isUserRefusedAuthorizeDataCollection(context);
    }

    public void showPrivacyDialog(final Activity activity, final IPrivacyDialogListener listener,
                                  PrivacyStyleControllerAdapter style) {
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null);
        ImageView icon = root.findViewById(R.id.privacy_icon);
        TextView name = root.findViewById(R.id.privacy_name);
        TextView info = root.findViewById(R.id.privacy_info);
        final CheckBox dataCollection = root.findViewById(R.id.privacy_data_collection);
        Button action = root.findViewById(R.id.privacy_action);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        name.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // adapter must return a colour string it accepts, such as #RRGGBB.
        info.setTextColor(Color.parseColor(style.getPrivacyTextColor()));
        info.setLinkTextColor(Color.parseColor(style.getPrivacyTextURLColor()));
        // The style hooks run after the defaults above are set, so an adapter can override the
        // icon, the label and the colours.
        style.onControllerBg(root);
        style.onControllerPrivacyInfo(info);
        style.onControllerIcon(icon);
        style.onControllerName(name);
        style.onControllerAction(action);

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(root);
        // Back presses and outside taps cannot close the dialog, so the action button is the way
        // out.
        dialog.setCancelable(false);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved with apply, which writes asynchronously. The checkbox is stored inverted:
                // checked means collection is allowed, so refused_data_collection becomes false.
                prefs(activity).edit().putBoolean(KEY_ACCEPTED, true)
                        .putBoolean(KEY_REFUSED_DATA, !dataCollection.isChecked()).apply();
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // accepted is passed as a constant 1. The checkbox is read again at dismiss time,
                // so the reported value matches what the click has just saved.
                listener.onDismissed(1, dataCollection.isChecked() ? 1 : 0);
            }
        });
        dialog.show();
    }

    public void showDescOfPrivacyDialog(Activity activity, IPrivacyDialogListener listener) {
        showDesc(activity, R.string.privacy_policy, R.string.privacy_policy_desc);
    }

    public void showDescOfTermsDialog(Activity activity, IPrivacyDialogListener listener) {
        showDesc(activity, R.string.terms_of_service, R.string.terms_of_service_desc);
    }

    /**
     * The OK button has no handler, so tapping it only closes the alert.
     */
    private void showDesc(Activity activity, int title, int message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
