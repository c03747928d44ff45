/*
 * Lets the user filter an in-memory copy of the sale list by name and open a result, while
 * reporting search analytics. onCreate focuses the search box, attaches the editor-action, click
 * and text listeners, binds resultSales to the adapter and copies the repository's sales into
 * allSales. search refills resultSales from allSales, refreshes the adapter and resets
 * hasItemClicked. The item and buy callbacks report a click and set that flag. finish logs the
 * typed words with the result count only when no result was clicked since the last search.
 */
package com.renrafen.appsale.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sale.SaleRepository;
import app.sale.core.adapter.SearchSaleAdapter;
import app.sale.search.SearchEditorActionListener;
import app.sale.search.SearchFocusClickListener;
import app.sale.search.SearchTextWatcher;

import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.ui.base.AbsActivity;
import com.renrafen.appsale.ui.detail.SaleDetailActivity;

import base.common.util.Analytics;

import c.c.b.d.MarketLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends AbsActivity implements View.OnClickListener, SearchSaleAdapter.OnSaleClickListener {
    public View backView;
    public View searchView;
    public View closeView;
    public EditText editText;

    public RecyclerView recyclerView;
    public SearchSaleAdapter adapter;

    public List<SaleBean> allSales = new ArrayList<>();             // 当前所有数据
    public List<SaleBean> resultSales = new ArrayList<>();          // 当前搜索结果

    public View noDataView;
    // 用来控制当前页面是否用户真正点击到结果的标志, 给Analytics的埋点: search_input使用
    public boolean hasItemClicked = false;

    /**
     * Static entry point that forwards to search, so code holding only the activity can start a
     * search; keepCursor true skips hiding the cursor and icons and skips the hideSoftInput call.
     */
    public static void performSearch(SearchActivity activity, boolean keepCursor) {
        activity.search(keepCursor);
    }

    @Override
    public void onItemClicked(SaleBean item) {
        reportSearchClick(item);

        // Setting the flag keeps finish from also logging search_input for the search that
        // produced this result.
        hasItemClicked = true;
        Intent jumpIntent = new Intent(this, SaleDetailActivity.class);
        // The selected bean reaches the detail screen under the extra key "data".
        jumpIntent.putExtra("data", item);
        startActivity(jumpIntent);
    }

    @Override
    public void onBuyClicked(SaleBean item) {
        hasItemClicked = true;
        reportSearchClick(item);
        // MarketLauncher.openStore receives the item's package name and the source tag
        // "search_page".
        MarketLauncher.getInstance().openStore(this, item.getPkg(), "search_page");
    }

    public final void reportSearchClick(SaleBean item) {
        // A null item or an empty search box logs nothing. The extra joins the text as typed and
        // the package with an underscore, e.g. text "cam" and package "com.example.camera" give
        // "cam_com.example.camera".
        if (item == null) {
            return;
        }

        // 上报搜索结果点击事件
        if (editText != null && !TextUtils.isEmpty(editText.getText())) {
            String text = editText.getText().toString();
            HashMap<String, String> extras = new HashMap<>();
            extras.put("searchwords_pkg", text + "_" + item.getPkg());
            Analytics.logEvent(this, "search_result_click", extras);
        }
    }

    @Override
    public void finish() {
        // Runs on every exit path, including the back click in onClick. The count is the size of
        // resultSales as last filled by search, e.g. 3 results for "cam" log "3_cam".
        Analytics.hideSoftInput(this);

        if (!hasItemClicked && editText != null && !TextUtils.isEmpty(editText.getText())) {
            String key = editText.getText().toString();
            int resultCount = resultSales.size();

            HashMap<String, String> extras = new HashMap<>();
            extras.put("resultcount_words", resultCount + "_" + key);
            Analytics.logEvent(this, "search_input", extras);
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.back) {
            finish();
        } else if (vid == R.id.close) {
            // Clearing the text leaves resultSales and the no-data view as they were; only the two
            // icons are hidden and hideSoftInput is called.
            editText.setText("");
            for (View iconView : new View[] {searchView, closeView}) {
                iconView.setVisibility(View.INVISIBLE);
            }
            Analytics.hideSoftInput(this);
        } else if (vid == R.id.search) {
            search(false);
        }

        // Runs after every branch, so even the back click and unmatched ids hide the cursor.
        editText.setCursorVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Analytics.setStatusBarColor(this, Color.GRAY);

        this.backView = findViewById(R.id.back);
        this.backView.setOnClickListener(this);
        this.searchView = findViewById(R.id.search);
        this.closeView = findViewById(R.id.close);
        this.editText = findViewById(R.id.edit_text);

        // 让搜索框获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();

        // 显示软键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_FORCED requests the soft input for a field that was focused in code rather than
            // tapped; the null check covers a missing service.
            manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }

        editText.setOnEditorActionListener(new SearchEditorActionListener(this));
        editText.setOnClickListener(new SearchFocusClickListener(this));
        editText.addTextChangedListener(new SearchTextWatcher(this));

        closeView.setOnClickListener(this);
        searchView.setOnClickListener(this);

        // RecyclerView
        recyclerView = findViewById(R.id.search_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter is given resultSales, which search refills in place before calling
        // notifyDataSetChanged.
        adapter = new SearchSaleAdapter(this , resultSales , this);
        recyclerView.setAdapter(adapter);

        noDataView = findViewById(R.id.no_data_parent);

        // allSales is filled once here from the repository's list, so later changes to that list
        // are not searched until onCreate runs again.
        allSales.clear();
        allSales.addAll(SaleRepository.SaleRepositoryHolder.INSTANCE.sales);
        Analytics.logEvent(this, "search_pv");
    }

    public final void search(boolean keepCursor) {
        // Each search starts a new reporting round for finish. Only a key that is blank after
        // trimming is rejected with a toast; the filter uses the untrimmed key, so " cam" does not
        // match "Camera".
        hasItemClicked = false;

        String key = editText.getText().toString();
        if (!TextUtils.isEmpty(key.trim())) {
            // With no sales loaded, resultSales, the no-data view and the adapter keep their
            // previous state, but the cursor and icons below are still handled.
            if (null != allSales && allSales.size() > 0) {
                resultSales.clear();
                for (SaleBean bean: allSales) {
                    // Case-insensitive substring match on the name, e.g. "CAM" matches both
                    // "Camera" and "WebCam".
                    if (bean.getName().toLowerCase().contains(key.toLowerCase())) {
                        resultSales.add(bean);
                    }
                }

                if (resultSales.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.INVISIBLE);
                }

                // 刷新UI
                adapter.keyword = key;
                adapter.notifyDataSetChanged();
            }

            // keepCursor true leaves the cursor and both icons visible and skips hideSoftInput, so
            // typing can go on after a live search.
            if (keepCursor) {
                return;
            }

            // 隐藏EditText的光标
            editText.setCursorVisible(false);

            for (View iconView : new View[] {closeView, searchView}) {
                iconView.setVisibility(View.INVISIBLE);
            }
            Analytics.hideSoftInput(this);
        } else {
            Toast.makeText(this, "error input!", Toast.LENGTH_SHORT).show();
        }
    }
}
