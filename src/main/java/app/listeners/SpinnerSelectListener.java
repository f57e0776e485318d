/*
 * Spinner handler whose kind decides the host activity type and what the view given at
 * construction must be. Kind 0 casts the host to the finance screen and treats the view as an
 * ImageView. Any other kind casts it to the update screen and treats the view as a ListView.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;

import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityUpdate;

import app.db.AppUtils;
import app.model.Comment;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	public final int kind;
	public final View view;
	public final AppCompatActivity host;

	public SpinnerSelectListener(AppCompatActivity host, View view, int kind) {
		this.kind = kind;
		this.host = host;
		this.view = view;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, final int position, long id) {
		switch (kind) {
			case 0: {
				ActivityFinanceGetNew activity = (ActivityFinanceGetNew) host;
				// Choosing the account already stored as customerDbId changes nothing; any other
				// account records its position and loads its image into the view.
				if (((Comment) activity.accountList.get(position)).id != activity.customerDbId) {
					activity.selectedIndex = position;
					AppUtils.loadImage(activity.activity, ((Comment) activity.accountList.get(position))
							.imageUrl, (ImageView) view);
				}
				break;
			}
			default:
				// The position goes into a static field before branching, so positions above 1 are
				// recorded but bind no list.
				ActivityUpdate.instanceCount = position;
				if (position == 0) {
					ActivityUpdate activity = (ActivityUpdate) host;
					activity.secondValue = "";
					activity.bindFirstList((ListView) view);
				} else if (position == 1) {
					ActivityUpdate activity = (ActivityUpdate) host;
					activity.firstValue = "";
					activity.bindSecondList((ListView) view);
				}
		}
	}
}
