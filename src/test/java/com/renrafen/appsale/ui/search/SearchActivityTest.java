/*
 * Checks the search screen as it is opened from the launched home activity that LaunchedApp
 * supplies, together with the analytics events that the app records. Each test clicks the home
 * search button and builds SearchActivity from the intent that the click started. Typing in the
 * field filters the sales, colours the matched part of each name, and shows or hides the no-data
 * view and the search and close icons. Clicking a row or its buy area opens the detail or the
 * store. The tests read both the started intents and the events.
 */
package com.renrafen.appsale.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.appsale.LaunchedApp;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.ui.detail.SaleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends LaunchedApp {
    private SearchActivity search;
    private RecyclerView results;

    /**
     * The user opens the search screen with the home screen's search button.
     */
    @Before
    public void openSearch() {
        activity.findViewById(R.id.home_search).performClick();
        // Robolectric records the started intent but does not run it, so the activity is built
        // from that intent and taken through setup here.
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        results = search.findViewById(R.id.search_recycler_view);
    }

    @Test
    public void typingListsTheMatchesWithThePartColouredAndARowOpensTheDetail() {
        assertTrue(events.contains("search_pv"));
        // The match ignores case: "pi" finds "Pixel Weather Pro" and "Budget Pilot".
        search.editText.setText("pi");
        assertEquals(Arrays.asList("Pixel Weather Pro", "Budget Pilot"), Phone.titles(results));
        Spanned name = (Spanned) ((TextView) Phone.row(results, "Budget Pilot").findViewById(R.id.home_data_title)).getText();
        ForegroundColorSpan colour = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFF0AB890, colour.getForegroundColor());
        // The span covers the name's own "Pi", not the lower-case text that was typed.
        assertEquals("Pi", name.subSequence(name.getSpanStart(colour), name.getSpanEnd(colour)).toString());

        Phone.row(results, "Pixel Weather Pro").performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(SaleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Pixel Weather Pro", detail.<SaleBean>getParcelableExtra("data").getName());
        // The event joins the typed word and the package: "pi" and "com.example.weatherpro" give
        // "pi_com.example.weatherpro".
        assertTrue(events.contains("search_result_click {searchwords_pkg=pi_com.example.weatherpro}"));
    }

    @Test
    public void theSearchKeyAndIconSearchABlankSearchToastsAndNoMatchShowsTheNoDataView() {
        search.editText.performClick();
        // Tapping the field shows the close icon.
        assertEquals(View.VISIBLE, search.closeView.getVisibility());
        search.editText.setText("zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_parent).getVisibility());
        // The search key hides both the search icon and the close icon.
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.INVISIBLE, search.searchView.getVisibility());
        assertEquals(View.INVISIBLE, search.closeView.getVisibility());

        // Replaces the three characters "zzz" in place; the upper-case "GARDEN" still matches
        // "Word Garden".
        search.editText.getText().replace(0, 3, "GARDEN");
        assertEquals(View.VISIBLE, search.searchView.getVisibility());
        search.searchView.performClick();
        assertEquals(View.INVISIBLE, search.searchView.getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.no_data_parent).getVisibility());
        assertEquals(Arrays.asList("Word Garden"), Phone.titles(results));

        search.closeView.performClick();
        assertEquals("", search.editText.getText().toString());
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with an empty field shows a toast and does not search.
        assertEquals("error input!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyOpensTheStoreAndLeavingWithoutAPickLogsTheSearch() {
        search.editText.setText("garden");
        Phone.row(results, "Word Garden").findViewById(R.id.home_data_free_parent).performClick();
        // The buy area opens a store link whose id parameter is the package.
        assertEquals("com.example.wordgarden", shadowOf(search).getNextStartedActivity().getData().getQueryParameter("id"));
        assertTrue(events.contains("search_result_click {searchwords_pkg=garden_com.example.wordgarden}"));

        search.editText.setText("tiles");
        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
        // Leaving without a pick logs the result count and the word: one match for "tiles" gives
        // "1_tiles".
        assertTrue(events.contains("search_input {resultcount_words=1_tiles}"));
    }
}
