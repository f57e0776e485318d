/*
 * Supplies three fixed pages to a ViewPager, each backed by a fragment. instantiateItem finds or
 * creates fragments and destroyItem detaches them, both through one transaction that is opened
 * lazily and shared between those calls. finishUpdate commits that transaction, so the pager must
 * call it after each batch. setPrimaryItem and instantiateItem keep the menu and user-visible hint
 * on only for the current page. The adapter saves no state; fragments are recovered from the
 * manager by tag.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import app.ui.DashboardFragment;
import app.ui.PlaceholderFragment;
import app.ui.WebReportFragment;

public final class TabPagerAdapter2 extends PagerAdapter
{

  public final FragmentManager fragmentManager;
  public final Context context;
  public  FragmentTransaction curTransaction = null;
  public  Fragment currentPrimary = null;
  public boolean inTransaction;

  public TabPagerAdapter2(Activity context, FragmentManager fm)
  {
	this.fragmentManager = fm;
	this.context = context;
  }

  @Override
  public final int getCount()
  {
	// Valid positions are 0 to 2, the only ones instantiateItem has a fragment for.
	return 3;
  }
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}

		// Do we already have this fragment?
		long itemId = position;
		// The tag joins the container id and the position; for example, container 100 and position
		// 1 give "android:switcher:100:1". A fragment the manager still holds under that tag is
		// attached again instead of being recreated.
		String name = "android:switcher:" + container.getId() + ":" + itemId;
		Fragment fragment = fragmentManager.findFragmentByTag(
				name);
		if (fragment != null) {
			curTransaction.attach(fragment);
		} else {
			switch (position) {
				case 0:
					fragment =new DashboardFragment();
					break;
				case 1:
					fragment = new WebReportFragment();
					break;
				case 2:
					fragment = new PlaceholderFragment();
					break;
				default:
                    // A position outside 0 to 2 leaves fragment null, so positions must stay
                    // within getCount.
                    fragment= null;
			}

			curTransaction.add(container.getId(), fragment,
					"android:switcher:" + container.getId() + ":" + itemId);
		}
		// A newly shown page starts with its menu and hint off; setPrimaryItem turns them on once
		// the page becomes current.
		if (fragment != currentPrimary) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}
	@Override
	public final CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:return context.getString(2131887043);
			case 1:return context.getString(2131886878);
			case 2:return context.getString(2131886756);

		}
		return null;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;

		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		// A fragment owned by another manager cannot be detached through this manager's
		// transaction, so detach fails early.
		curTransaction.detach(fragment);
		// Clears the reference so a destroyed fragment is not treated as the current page later.
		if (fragment.equals(currentPrimary)) {
			currentPrimary = null;
		}
	}
	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Switching pages turns off the previous page's menu and hint before turning on the new
		// page's. A repeated call with the same fragment does nothing.
		if (fragment != currentPrimary) {
			if (currentPrimary != null) {
				currentPrimary.setMenuVisibility(false);
				currentPrimary.setUserVisibleHint(false);
			}
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
			currentPrimary = fragment;
		}
	}
	@Override
	public final void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			// inTransaction keeps a nested finishUpdate from committing again while a commit is
			// running. Either way the pending transaction is dropped afterwards, so the next batch
			// opens a new one.
			if (!inTransaction) {
				// Commits the pending transaction right away.
				try {
					inTransaction = true;
					// Commits synchronously and allows state loss, so it also runs after the
					// activity has saved its state.
					curTransaction.commitNowAllowingStateLoss();
				} finally {
					inTransaction = false;
				}
			}
			curTransaction = null;
		}
	}
	@Override
	public final boolean isViewFromObject(View view, Object object) {

		// A page's view is matched against the root view of its fragment.
		return ((Fragment)object).getView() == view;
	}

	@Override
	public final Parcelable saveState() {
		// Nothing is stored here; pages come back through their fragment tags instead.
		return null;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}
	@Override
	public final void startUpdate(ViewGroup container) {
		int viewId = container.getId();
		// Tags embed the container id, so a pager without an id is rejected before any page is
		// created.
		if (viewId == View.NO_ID) {
			throw new IllegalStateException("ViewPager with adapter " + this
					+ " requires a view id");
		}
	}
}
