package utility;

import androidx.recyclerview.widget.GridLayoutManager;

import f0.W_2;
import f0.c0_2;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    // Lays out the children using the default grid layout.
    @Override
    public void b0(W_2 recycler, c0_2 state) {
        super.b0(recycler, state);
    }

    /**
     * Protected, so only subclasses and classes in this package can construct it.
     */
    protected AutoFitGridLayoutManager() {
        super(0);
    }
}
