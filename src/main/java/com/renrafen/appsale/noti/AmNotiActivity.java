/*
 * Shows the morning sale prompt as a full activity: it asks SaleRepository for the installable
 * sales, puts their count in the title and a singular or plural description with the total savings
 * below it, hooks the body tap and the close button to their listeners, and logs a
 * push_morning_show event. Title and description are built once in onCreate and are not refreshed
 * while the activity stays open.
 */
package com.renrafen.appsale.noti;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.common.util.Analytics;

import app.noti.channel.NotificationHelper;
import app.sale.SaleRepository;
import app.noti.click.AmNotiClickListener;
import app.noti.click.AmNotiCloseListener;

import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AmNotiActivity extends AppCompatActivity {

    public View parentView;
    public TextView titleView, descView;
    public View closeView, checkView;
    /**
     * Replaced in onCreate by the list from the repository; the empty list is only what it holds
     * before then.
     */
    public List<SaleBean> sales = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.setStatusBarColor(this, Color.GRAY);
        setContentView(R.layout.noti_am);

        sales = SaleRepository.SaleRepositoryHolder.INSTANCE.getInstallableSales(this, false);

        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        titleView.setText(String.format(getString(R.string.am_noti_title), sales.size()));
        // A count of 0 gives an empty description, exactly 1 picks the singular string, and any
        // larger count picks the plural one; both are filled with the count and
        // NotificationHelper.calculateTotalSavings over the same list.
        String desc = "";
        if (sales == null || sales.size() == 0) {
            desc = "";
        } else if (sales.size() == 1) {
            desc = String.format(getString(R.string.am_noti_desc_one),
                    sales.size(), NotificationHelper.calculateTotalSavings(sales));
        } else {
            desc = String.format(getString(R.string.am_noti_desc),
                    sales.size(), NotificationHelper.calculateTotalSavings(sales));
        }
        descView.setText(desc);

        parentView = findViewById(R.id.noti_parent);
        parentView.setOnClickListener(new AmNotiClickListener(this));
        closeView = findViewById(R.id.close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new AmNotiCloseListener(this));
        checkView = findViewById(R.id.check);
        // Close is shown and the check mark hidden, so the body tap and close are the only
        // controls; INVISIBLE still keeps the check mark's space in the layout.
        checkView.setVisibility(View.INVISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("push_type", "activity");
        Analytics.logEvent(this, "push_morning_show", params);
    }
}
