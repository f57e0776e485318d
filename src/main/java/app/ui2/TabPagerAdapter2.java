package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.M_2;
import androidx.fragment.app.v_2;

import app.ui.DashboardFragment;
import app.ui.PlaceholderFragment;
import app.ui.WebReportFragment;
import pager.PagerAdapterBase;

/**
 * Fragment pager with a fixed three pages. Fragments are found again by tag rather than kept in a
 * list. All adds, reattaches and detaches between startUpdate and finishUpdate go into one pending
 * transaction.
 */
public final class TabPagerAdapter2 extends PagerAdapterBase
{

  public final M_2 fragmentManager;
  public final Context context;
  public  androidx.fragment.app.a_2 curTransaction = null;
  public  v_2 currentPrimary = null;
  public boolean inTransaction;

  public TabPagerAdapter2(Activity context, M_2 fm)
  {
	this.fragmentManager = fm;
	this.context = context;
  }

  @Override
  public final int getCount()
  {
	// Must agree with the cases in instantiateItem and getPageTitle.
	return 3;
  }
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		if (curTransaction == null) {
			curTransaction = new androidx.fragment.app.a_2(fragmentManager);
		}

		// Do we already have this fragment?
		long itemId = position;
		// The tag is built from the container id and the position. For example, container 42 at
		// position 1 gives "android:switcher:42:1". The same format is used when adding, so an
		// existing page is found again instead of being created twice.
		String name = "android:switcher:" + container.getId() + ":" + itemId;
		v_2 fragment = fragmentManager.C(
				name);
		if (fragment != null) {
			// An existing fragment is queued on the pending transaction instead of being built
			// again.
			curTransaction.b(new androidx.fragment.app.U_2(7, fragment));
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
                    fragment= null;
			}

			curTransaction.e(container.getId(), fragment,
					"android:switcher:" + container.getId() + ":" + itemId,
					1);
		}
		// Every page except the current primary starts with both flags off. setPrimaryItem turns
		// them on for the page in view.
		if (fragment != currentPrimary) {
			fragment.Z(false);
			fragment.a0(false);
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
		androidx.fragment.app.v_2 fragment = (androidx.fragment.app.v_2) object;

		if (curTransaction == null) {
			curTransaction = new androidx.fragment.app.a_2(fragmentManager);
		}
		// A fragment owned by another manager cannot be detached through this manager's
		// transaction, so this fails early.
		M_2 owner = fragment.y;
		if (owner != null && owner != curTransaction.q) {
			throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
					+ fragment.toString() + " is already attached to a FragmentManager.");
		}
		curTransaction.b(new androidx.fragment.app.U_2(/* detach */ 6, fragment));
		// Forgetting the primary means a later setPrimaryItem on the same fragment sets its flags
		// again.
		if (fragment.equals(currentPrimary)) {
			currentPrimary = null;
		}
	}
	@Override
	public final void setPrimaryItem(Object object) {
		v_2 fragment = (v_2) object;
		if (fragment != currentPrimary) {
			if (currentPrimary != null) {
				currentPrimary.Z(false);
				currentPrimary.a0(false);
			}
			fragment.Z(true);
			fragment.a0(true);
			currentPrimary = fragment;
		}
	}
	@Override
	public final void finishUpdate() {
		if (curTransaction != null) {
			// inTransaction blocks a re-entrant commit while one is running. The finally block
			// resets it even if the commit throws.
			if (!inTransaction) {
				// Commits the pending transaction right away.
				try {
					inTransaction = true;
					if (curTransaction.g) {
						throw new IllegalStateException("This transaction is already being added to the back stack");
					}
					curTransaction.h = false;
					curTransaction.q.z(curTransaction, true);
				} finally {
					inTransaction = false;
				}
			}
			// Cleared in every case, so the next instantiateItem or destroyItem starts a fresh
			// transaction.
			curTransaction = null;
		}
	}
	@Override
	public final boolean isViewFromObject(View view, Object object) {

		return ((v_2)object).M_3 == view;
	}

	/**
	 * Nothing is saved and restoreState does nothing. Pages are recovered only through their
	 * fragment tags.
	 */
	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}
	@Override
	public final void startUpdate(ViewGroup container) {
		int viewId = container.getId();
		// Fragment tags include the container id, so a ViewPager without an id cannot be
		// supported.
		if (viewId == View.NO_ID) {
			throw new IllegalStateException("ViewPager with adapter " + this
					+ " requires a view id");
		}
	}
}
