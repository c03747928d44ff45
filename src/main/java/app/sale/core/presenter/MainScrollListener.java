package app.sale.core.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.appsale.ui.main.MainActivity;

/**
 * Shows or hides the activity's floatingButton based on the list position read through
 * layoutManager.
 */
public class MainScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;
    public final LinearLayoutManager layoutManager;

    public MainScrollListener(MainActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // once scrolling stops, show the back-to-top button unless the list is at its first item;
        // hide it while scrolling
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // -1 means no item was found. That is treated like not being at the top, so the
            // button is shown.
            int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstItemPosition != 0) {
                // floatingButton may be null, so each branch checks it. INVISIBLE
                // hides it but keeps its layout space.
                ImageView button = activity.floatingButton;
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView button = activity.floatingButton;
                if (button != null) {
                    button.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ImageView button = activity.floatingButton;
            if (button != null) {
                button.setVisibility(View.INVISIBLE);
            }
        }
    }
}
