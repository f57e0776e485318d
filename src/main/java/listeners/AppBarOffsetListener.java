package listeners;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The old customer profile's app bar listener. It is built with nothing to act on, so the bar's
 * offset changes pass without effect; the collapsing toolbar handles its own title.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }
}
