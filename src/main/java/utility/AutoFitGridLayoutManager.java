package utility;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    // Lays out the children using the default grid layout.
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    /**
     * Protected, so only subclasses and classes in this package can construct it.
     */
    protected AutoFitGridLayoutManager() {
        super(null, 1);
    }
}
