/*
 * Handles a checked-state change for one of four owners, picked by mode. The default branch treats
 * target as an ActivityMap and applies the new state to its list rows. Modes 0, 1 and 2 each treat
 * target as a list fragment. They clear a shared select-all or highlight flag, uncheck the
 * fragment's checkbox, and write 1 or 0 into a static field that LoadTask later reads. They hide
 * the menu item while checked and show it when unchecked, then start the LoadTask whose mode (2, 3
 * or 4) reloads that fragment's list.
 */
package app.ui;

import android.widget.CompoundButton;

import app.listeners.SalesTabsFragment;
import app.ui2.FactorListAdapter;
import app.ui2.SwipeRecordAdapter;

import com.pritator.zarinapp.ActivityMap;

import java.util.ArrayList;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * Chooses both the cast applied to target and the branch taken, so target must be of the type
	 * that mode expects, or the cast throws ClassCastException.
	 */
	public final int mode;
	public final Object target;

    public CheckChangeListener(int mode, Object target)
	{
		super();
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		ArrayList arrayList;
		switch (this.mode)
		{
			// Sets one row of listTypes per entry in types to the new state.
			default:
				ActivityMap mapOfType = (ActivityMap)this.target;
				for (int j = 0; j < mapOfType.types.size(); ++j)
					mapOfType.listTypes.setItemChecked(j, isChecked);
				break;
			case 0:
				// The static ItemListFragment2.selectedMode set below is what LoadTask mode 2
				// passes to getDeliveryStates, so it must be written before the task is executed.
				ItemListFragment2 lastItemFragment = (ItemListFragment2)this.target;
				ArrayList fragmentItems = ItemListFragment2.items;
				lastItemFragment.getClass();
				SwipeRecordAdapter.selectAll = false;
				lastItemFragment.checkBox.setChecked(false);
				if (isChecked)
				{
					ItemListFragment2.selectedMode = 1;
					SalesTabsFragment.setMenuItemVisible(false);
				} else
				{
					ItemListFragment2.selectedMode = 0;
					SalesTabsFragment.setMenuItemVisible(true);
				}
				LoadTask loadTask = new LoadTask(2);
				String[] args = new String[1];
				args[0] = "";
				loadTask.execute(args);
				break;

			case 1:
				SellFactorFragment sellFactorFragment = (SellFactorFragment)this.target;
				arrayList = SellFactorFragment.factors;
				sellFactorFragment.getClass();

				// Only this branch catches exceptions; a failure is printed and the reload task
				// may then never start.
				try
				{
					FactorListAdapter.highlightEnabled = false;
					sellFactorFragment.checkBox.setChecked(false);
					if (isChecked)
					{
						// LoadTask mode 3 passes customerId to getFactors, so checking gives 1 and
						// unchecking gives 0 for the reload started below.
						SellFactorFragment.customerId = 1;
						SalesTabsFragment.setMenuItemVisible(false);
					} else
					{
						SellFactorFragment.customerId = 0;
						SalesTabsFragment.setMenuItemVisible(true);
					}
					new LoadTask(3).execute(new String[]{""});
				} catch (Exception exception)
				{
					exception.printStackTrace();
				}
				break;

			case 2:
				SwitchFilterFragment switchFilterFragment = (SwitchFilterFragment)this.target;
				arrayList = SwitchFilterFragment.items;
				switchFilterFragment.getClass();
				SwipeRecordAdapter.selectAll = false;
				switchFilterFragment.checkBox.setChecked(false);
				if (isChecked)
				{
					// LoadTask mode 4 reads selectedMode in getLandings, so the new value must be
					// in place before LoadTask(4) runs.
					SwitchFilterFragment.selectedMode = 1;
					SalesTabsFragment.setMenuItemVisible(false);
				} else
				{
					SwitchFilterFragment.selectedMode = 0;
					SalesTabsFragment.setMenuItemVisible(true);
				}
				new LoadTask(4).execute(new String[]{""});
				break;


		}
	}

}
