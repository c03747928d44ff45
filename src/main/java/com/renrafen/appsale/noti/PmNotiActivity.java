/*
 * Shows the evening sale prompt as a full activity, using the name of the first sale from
 * SaleRepository as its text, hooks the body tap and the close button to their listeners, and logs
 * a push_evening_show event with push_type set to activity.
 */
package com.renrafen.appsale.noti;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.common.util.Analytics;

import app.noti.click.PmNotiClickListener;
import app.noti.click.PmNotiCloseListener;
import app.sale.SaleRepository;

import com.renrafen.appsale.R;

import java.util.HashMap;

public class PmNotiActivity extends AppCompatActivity {

    public View parentView;
    public TextView descView;
    public View closeView, checkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_pm);
        Analytics.setStatusBarColor(this, Color.GRAY);

        parentView = findViewById(R.id.noti_parent);
        parentView.setOnClickListener(new PmNotiClickListener(this));
        descView = findViewById(R.id.desc);
        descView.setText(SaleRepository.SaleRepositoryHolder.INSTANCE.getFirstSaleName(false));
        closeView = findViewById(R.id.close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new PmNotiCloseListener(this));
        checkView = findViewById(R.id.check);
        // Same controls as the morning prompt: close visible, and the check mark hidden while
        // still taking its space.
        checkView.setVisibility(View.INVISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("push_type", "activity");
        Analytics.logEvent(this, "push_evening_show", params);
    }
}
