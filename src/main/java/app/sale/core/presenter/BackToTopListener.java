package app.sale.core.presenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.appsale.ui.main.MainActivity;

public class BackToTopListener implements View.OnClickListener {
    public final MainActivity activity;
    public final RecyclerView recyclerView;

    public BackToTopListener(MainActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        recyclerView.scrollToPosition(0);
        // Hides the clicked view, which keeps its layout space, right after the call on
        // recyclerView.
        view.setVisibility(View.INVISIBLE);
    }
}
