/*
 * Handles the product search screen's list taps and search close. In "select" mode a tapped
 * product's id, name and ratio, plus the warehouse id, go back to the caller as the result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.SearchView;

import app.db.OnItemClickListener;
import app.model.Preferences;
import app.ui2.SearchKalaAdapter;
import com.pritator.zarinapp.ActivitySearchKala;

public final class SearchKalaResultHandler implements SearchView.OnCloseListener, OnItemClickListener {
    public final ActivitySearchKala activity;

    public SearchKalaResultHandler(ActivitySearchKala activitySearchKala) {
        this.activity = activitySearchKala;
    }

    @Override
    public final void onItemClick(int i) {
        ActivitySearchKala activitySearchKala = this.activity;
        if (activitySearchKala.kalaType.equals("select")) {
            Intent intent = new Intent();
            intent.putExtra("kalaId", ((Preferences) SearchKalaAdapter.kalaList.get(i)).id);
            intent.putExtra("kalaName", ((Preferences) SearchKalaAdapter.kalaList.get(i)).name);
            intent.putExtra("ratio", ((Preferences) SearchKalaAdapter.kalaList.get(i)).ratio);
            intent.putExtra("anbarId", activitySearchKala.warehouseId);
            // Result code -1 with the extras, and then the screen finishes.
            activitySearchKala.setResult(-1, intent);
            activitySearchKala.finish();
        }
    }

    @Override
    public final boolean onClose() {
        this.activity.titleView.setVisibility(View.VISIBLE);
        return false;
    }
}
