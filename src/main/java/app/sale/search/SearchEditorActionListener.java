/*
 * Runs a search when the keyboard's search action is pressed in the search box, and swallows every
 * other editor action.
 */
package app.sale.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renrafen.appsale.ui.search.SearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // True is returned for every action, so other IME
        // actions are consumed too.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Calls the static performSearch with the activity and false, whereas the text watcher
            // calls the instance method search with true.
            SearchActivity.performSearch(activity, false);
        }
        return true;
    }
}
