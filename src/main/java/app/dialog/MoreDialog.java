/*
 * Shows a popup menu at the top right with filter, sort and settings entries. Choosing filter or
 * sort opens the matching dialog and closes this menu 500 ms after that dialog has appeared.
 * Choosing settings starts SettingActivity and closes the menu at once. The window setup matches
 * the filter and sort dialogs, so the child opens in the same corner.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import base.common.util.Analytics;

import com.renrafen.appsale.R;
import com.renrafen.appsale.ui.setting.SettingActivity;

/**
 * 对话框界面-更多
 */
public class MoreDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for inflating, creating the child dialogs and starting the settings screen.
     */
    public Context context;

    /**
     * Menu rows bound in onCreate; onClick tells them apart by view id.
     */
    public View filterItem, sortItem, settingItem;

    public MoreDialog(Context context) {
        // Unlike the filter and sort dialogs, this one is built with the BaseDialog style.
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_more, null);

        filterItem = contentView.findViewById(R.id.dialog_filter);
        sortItem = contentView.findViewById(R.id.dialog_sort);
        settingItem = contentView.findViewById(R.id.dialog_setting);

        filterItem.setOnClickListener(this);
        sortItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);

        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // Same window setup as the child dialogs: no dim, transparent background, wrap-content
            // size, offset in from the top right corner.
            window.setDimAmount(0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.END | Gravity.TOP;
            params.x = Analytics.dpToPx(context, 20);
            params.y = Analytics.dpToPx(context, 20);
            window.setAttributes(params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three rows match no case and do nothing.
        switch (v.getId()) {
            case R.id.dialog_filter:
                //过滤
                Dialog filterDialog = new FilterDialog(context);
                // The menu is not closed here but from the child's show listener, so it stays on
                // screen until the new dialog is visible over it.
                filterDialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // new Handler() binds to the looper of the thread running onShow, so the
                        // dismiss runs on that same thread 500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception from dismiss at that moment is printed and
                                // swallowed, so it does not escape the posted runnable.
                                try {
                                    MoreDialog.this.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                });

                // show() runs the child's onCreate, which reads its own saved choice before
                // drawing.
                filterDialog.show();
                break;

            case R.id.dialog_sort:
                //排序
                Dialog sortDialog = new SortDialog(context);
                sortDialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Same delayed close as the filter branch, keyed to the sort dialog's show
                        // event.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MoreDialog.this.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                });

                sortDialog.show();
                break;

            case R.id.dialog_setting:
                //打开设置页面
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                // Here the menu closes right after the activity start is requested, with no delay.
                dismiss();
                break;
        }
    }

}
