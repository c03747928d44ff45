package app.sale.search;

import android.view.View;

import com.renrafen.appsale.ui.search.SearchActivity;

public class SearchFocusClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchFocusClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        activity.editText.setCursorVisible(true);
        activity.closeView.setVisibility(View.VISIBLE);
        // searchView appears only for non-blank text, and whitespace-only text counts as empty.
        // INVISIBLE hides it but keeps its space.
        if (!activity.editText.getText().toString().trim().isEmpty()) {
            activity.searchView.setVisibility(View.VISIBLE);
        } else {
            activity.searchView.setVisibility(View.INVISIBLE);
        }
    }
}
