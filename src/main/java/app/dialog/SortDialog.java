/*
 * Shows a popup at the top right where the user picks one of five sort orders and keeps the choice
 * in the "base_preference" file under "key_sort". onCreate reads the saved value, binds the rows,
 * marks and labels, and marks the value through updateSelection. onClick turns the tapped row into
 * a number and, only when it differs from selectedSort, saves it, redraws the marks, calls
 * publishSales, logs an offers_order event and closes. It shares the preference file with the
 * filter dialog but uses its own key, so the two choices are stored independently.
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
 * 排序样式对话框
 */
public class SortDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for inflating, opening the preferences, looking up colors and the analytics calls.
     */
    public Context context;

    //被选定的排序方式，0=newest，1=downloads，2=price，3=rating，4=expiration
    public int selectedSort;

    /**
     * Clickable rows, one per sort order; onClick maps each row's id to 0..4 in the order listed.
     */
    public View newestParent, downloadsParent, priceParent, ratingParent, expirationParent;

    /**
     * Check marks; updateSelection shows exactly one for a value in 0..4 and none for any other
     * value.
     */
    public ImageView newestImg, downloadsImg, priceImg, ratingImg, expirationImg;

    public TextView newestText, downloadsText, priceText, ratingText, expirationText;

    public SortDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Inflated without a parent, so the window's WRAP_CONTENT setting below decides the dialog
        // size.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_sort, null);

        // Same file and key that onClick writes, so reopening shows the last saved order; with
        // nothing saved the default 0 marks "newest".
        SharedPreferences prefs = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
        //读取保存的排序方式
        selectedSort = prefs.getInt("key_sort", 0);

        newestParent = contentView.findViewById(R.id.dialog_sort_newest_parent);
        downloadsParent = contentView.findViewById(R.id.dialog_sort_downloads_parent);
        priceParent = contentView.findViewById(R.id.dialog_sort_price_parent);
        ratingParent = contentView.findViewById(R.id.dialog_sort_rating_parent);
        expirationParent = contentView.findViewById(R.id.dialog_sort_expiration_parent);
        // Every row routes to this dialog's onClick, which tells them apart by id.
        newestParent.setOnClickListener(this);
        downloadsParent.setOnClickListener(this);
        priceParent.setOnClickListener(this);
        ratingParent.setOnClickListener(this);
        expirationParent.setOnClickListener(this);

        newestImg = contentView.findViewById(R.id.dialog_newest_img);
        downloadsImg = contentView.findViewById(R.id.dialog_downloads_img);
        priceImg = contentView.findViewById(R.id.dialog_price_img);
        ratingImg = contentView.findViewById(R.id.dialog_rating_img);
        expirationImg = contentView.findViewById(R.id.dialog_expiration_img);
        newestText = contentView.findViewById(R.id.dialog_newest_text);
        downloadsText = contentView.findViewById(R.id.dialog_downloads_text);
        priceText = contentView.findViewById(R.id.dialog_price_text);
        ratingText = contentView.findViewById(R.id.dialog_rating_text);
        expirationText = contentView.findViewById(R.id.dialog_expiration_text);

        //更新界面上的选定
        updateSelection(selectedSort);

        // Can run after updateSelection because the views came from the inflated tree directly,
        // not from the dialog, so they exist before the content is set.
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
        // Example: saved value 3 (rating), user taps the price row. clickSelected becomes 2, which
        // differs from 3, so 2 is stored, only the price mark is shown, {by=price} is logged and
        // the dialog closes. Tapping the row already selected changes nothing and leaves the
        // dialog open.
        HashMap<String, String> event = new HashMap<>();
        int clickSelected = 0;
        switch (v.getId()) {
            case R.id.dialog_sort_newest_parent:
                clickSelected = 0;
                event.put("by", "newest");
                break;
            case R.id.dialog_sort_downloads_parent:
                clickSelected = 1;
                event.put("by", "downloads");
                break;
            case R.id.dialog_sort_price_parent:
                clickSelected = 2;
                event.put("by", "price");
                break;
            case R.id.dialog_sort_rating_parent:
                clickSelected = 3;
                event.put("by", "rating");
                break;
            case R.id.dialog_sort_expiration_parent:
                clickSelected = 4;
                // The logged value is "expiration_data", while the stored number is 4.
                event.put("by", "expiration_data");
                break;
            // Any other view id maps to 0 with an empty "by" value.
            default:
                clickSelected = 0;
                event.put("by", "");
                break;
        }

        if (clickSelected != selectedSort) {
            selectedSort = clickSelected;
            //存储本地
            SharedPreferences prefs = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so any later read of key_sort in this process already sees the new
            // value.
            prefs.edit().putInt("key_sort", clickSelected).apply();

            //更新界面
            updateSelection(clickSelected);

            // Reached only inside the changed-value branch, so tapping the current option never
            // triggers it.
            SaleRepositoryHolder.INSTANCE.publishSales();

            //统计
            Analytics.logEvent(context, "offers_order", event);

            // The dialog stays open when the tapped option equals the current one, because this
            // call is inside the same branch.
            dismiss();
        }

    }

    /**
     * 更新当前View的选定
     */
    public final void updateSelection(int select) {
        //更新选定图标
        newestImg.setVisibility((select == 0) ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each hidden mark's space, so rows do not shift; a value
        // outside 0..4 hides all five marks.
        downloadsImg.setVisibility((select == 1) ? View.VISIBLE : View.INVISIBLE);
        priceImg.setVisibility((select == 2) ? View.VISIBLE : View.INVISIBLE);
        ratingImg.setVisibility((select == 3) ? View.VISIBLE : View.INVISIBLE);
        expirationImg.setVisibility((select == 4) ? View.VISIBLE : View.INVISIBLE);

        //更新选定的字体颜色
        newestText.setTextColor((select == 0) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
        // Each label gets the selected color only when its number matches, so at most one label is
        // highlighted at a time.
        downloadsText.setTextColor((select == 1) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
        priceText.setTextColor((select == 2) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
        ratingText.setTextColor((select == 3) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
        expirationText.setTextColor((select == 4) ?
                context.getResources().getColor(R.color.dialog_text_selected) :
                context.getResources().getColor(R.color.dialog_text_unselected));
    }
}
