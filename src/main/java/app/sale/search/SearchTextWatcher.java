/*
 * Reacts to each edit of the search box. Blank or whitespace-only text hides searchView; otherwise
 * searchView is shown and activity.search(true) runs immediately.
 */
package app.sale.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renrafen.appsale.ui.search.SearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        // Reads activity.editText rather than s, so the watcher must be attached to that same
        // field for the two to agree.
        if (TextUtils.isEmpty(activity.editText.getText().toString().trim())) {
            activity.searchView.setVisibility(View.INVISIBLE);
            // Returning early skips the search for blank text.
            return;
        }
        activity.searchView.setVisibility(View.VISIBLE);
        // Runs on every edit that leaves non-blank text, so typing "abc" triggers three searches.
        activity.search(true);
    }
}
