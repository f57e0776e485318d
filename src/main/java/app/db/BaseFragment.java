/*
 * Fragment base class whose onDestroy only defers to its superclass.
 */
package app.db;

import androidx.fragment.app.Fragment;


public class BaseFragment extends Fragment
{
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
