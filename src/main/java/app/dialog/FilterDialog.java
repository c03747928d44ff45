/*
 * Shows a small popup at the top right where the user picks one of three list filters and keeps
 * the choice in the "base_preference" file under "key_filter". onCreate reads the saved value,
 * binds the rows, marks and labels, and marks the value through updateSelection. onClick turns the
 * tapped row into a number and, only when it differs from selectedFilter, saves it, redraws the
 * marks, calls publishSales, logs an offers_filter event and closes. selectedFilter is the state
 * both methods share and is kept equal to the saved preference.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.sale.SaleRepository.SaleRepositoryHolder;

import base.common.util.Analytics;

import com.renrafen.appsale.R;

import java.util.HashMap;

/**
 * 过滤样式对话框
 */
public class FilterDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for inflating, opening the preferences, looking up colors and the analytics calls.
     */
    public Context context;

    //被选定的过滤方式，0=all，1=apps，2=games
    public int selectedFilter;

    /**
     * Clickable rows, one per option; each has this dialog as its listener, and onClick picks the
     * value from the row's id.
     */
    public View appsParent, gamesParent, allParent;

    /**
     * Check marks; updateSelection shows exactly one for a value in 0..2 and none for any other
     * value.
     */
    public ImageView appsImg, gamesImg, allImg;

    public TextView appsText, gamesText, allText;

    public FilterDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Inflated without a parent, so the window's WRAP_CONTENT setting below decides the dialog
        // size.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_filter, null);

        // Same file and key that onClick writes, so reopening shows the last saved choice; with
        // nothing saved the default 0 marks "all".
        SharedPreferences prefs = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
        //读取保存的筛选方式
        selectedFilter = prefs.getInt("key_filter", 0);

        appsParent = contentView.findViewById(R.id.dialog_apps_parent);
        gamesParent = contentView.findViewById(R.id.dialog_games_parent);
        allParent = contentView.findViewById(R.id.dialog_all_parent);
        appsParent.setOnClickListener(this);
        gamesParent.setOnClickListener(this);
        allParent.setOnClickListener(this);

        appsImg = contentView.findViewById(R.id.dialog_apps_img);
        gamesImg = contentView.findViewById(R.id.dialog_games_img);
        allImg = contentView.findViewById(R.id.dialog_all_img);
        appsText = contentView.findViewById(R.id.dialog_apps_text);
        gamesText = contentView.findViewById(R.id.dialog_games_text);
        allText = contentView.findViewById(R.id.dialog_all_text);

        //更新界面上的选定
        updateSelection(selectedFilter);

        // Can run after updateSelection because the views were taken from the inflated tree
        // itself, not from the dialog, so they already exist before the content is set.
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // No dimming behind the popup and a transparent window background, so only the layout
            // itself is drawn.
            window.setDimAmount(0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With END|TOP gravity, x is measured in from the right edge and y down from the top,
            // both taken from Analytics.dpToPx(context, 20).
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


    /**
     * 点击选项：保存、更新界面并统计
     */
    @Override
    public void onClick(View v) {
        // Example: saved value 0, user taps the games row. clickSelected becomes 2, which differs
        // from 0, so 2 is stored, the games mark is shown, {by=games} is logged and the dialog
        // closes. Tapping the row already selected changes nothing and leaves the dialog open.
        HashMap<String, String> event = new HashMap<>();
        int clickSelected = 0;
        switch (v.getId()) {
            case R.id.dialog_apps_parent:
                clickSelected = 1;
                event.put("by", "apps");
                break;
            case R.id.dialog_games_parent:
                clickSelected = 2;
                event.put("by", "games");
                break;
            case R.id.dialog_all_parent:
                clickSelected = 0;
                event.put("by", "all");
                break;
            // Any other view id maps to 0 with an empty "by" value.
            default:
                clickSelected = 0;
                event.put("by", "");
                break;
        }

        if (clickSelected != selectedFilter) {
            selectedFilter = clickSelected;
            //存储本地
            SharedPreferences prefs = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so any later read of key_filter in this process already sees the new
            // value.
            prefs.edit().putInt("key_filter", clickSelected).apply();

            //更新界面
            updateSelection(clickSelected);

            // Reached only inside the changed-value branch, so tapping the current option never
            // triggers it.
            SaleRepositoryHolder.INSTANCE.publishSales();

            //统计
            Analytics.logEvent(context, "offers_filter", event);

            dismiss();
        }

    }

    /**
     * 更新当前View的选定
     */
    public final void updateSelection(int select) {
        //更新选定图标
        allImg.setVisibility((select == 0) ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each hidden mark's space, so rows do not shift when the
        // choice changes.
        appsImg.setVisibility((select == 1) ? View.VISIBLE : View.INVISIBLE);
        gamesImg.setVisibility((select == 2) ? View.VISIBLE : View.INVISIBLE);

        //更新选定的字体颜色
        allText.setTextColor((select == 0) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
        appsText.setTextColor((select == 1) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
        gamesText.setTextColor((select == 2) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
    }
}
