package app.db;

import androidx.fragment.app.v_2;

public class BaseFragment extends v_2
{
	@Override
	public void D()
	{
		K = true;
	}
}
