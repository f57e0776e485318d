/*
 * Recomputes the line amount of the depot transfer form while the user types. Mode 0 watches the
 * quantity field and other modes watch the price field. Either one reads quantity and unitPrice,
 * computes baseAmount with AppUtils.computeTotal(quantity, unitPrice, ratio) and writes it into
 * the editText passed in. Each branch acts only while its own field has focus, so text set into
 * unfocused fields does not start another round of recomputation.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.db.AppUtils;

import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.util.TextUtils2;

public final class TransferDepotTextWatcher implements TextWatcher
{
	public final int mode;

	// Fields
	public final ActivityTransferDepotNew activity;
	public final EditText editText;

	public TransferDepotTextWatcher(ActivityTransferDepotNew activity, EditText editText, int mode)
	{
		this.mode = mode;

		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

	@Override
	public void afterTextChanged(Editable s)
	{
		switch (mode)
		{
			case 0:
			{
				if (activity.quantityEdit.isFocused())
				{
					activity.quantity = (!s.toString().equals("")) ? Double.parseDouble(activity.quantityEdit.getText().toString()) : 0.0;

					activity.unitPrice = AppUtils.parseDouble(activity.priceEdit.getText().toString());

					activity.baseAmount = AppUtils.computeTotal(activity.quantity, activity.unitPrice, activity.ratio);

					TextUtils2.appendAndSetText(new StringBuilder(), activity.baseAmount, "", editText);
				}

				break;
			}

			default:
			{
				if (activity.priceEdit.isFocused())
				{
					// quantity falls back to 0.0 when the price text is empty or ratio is not
					// positive.
					activity.quantity = (!s.toString().equals("") && activity.ratio > 0.0) ? AppUtils.parseDouble(activity.quantityEdit.getText().toString()) : 0.0;

					activity.unitPrice = (!s.toString().equals("")) ? Double.parseDouble(activity.priceEdit.getText().toString()) : 0.0;

					// Keep the value below the ratio
					if (activity.unitPrice >= activity.ratio)
					{
						// With ratio 12, a typed 15 becomes 11. The setText call re-enters this
						// watcher while the field is focused, and that second pass finds 11 below
						// 12, so it does not rewrite the text again.
						activity.unitPrice = activity.ratio - 1;

						activity.priceEdit.setText(AppUtils.formatNumber(activity.unitPrice));
					}

					activity.baseAmount = AppUtils.computeTotal(activity.quantity, activity.unitPrice, activity.ratio);

					TextUtils2.appendAndSetText(new StringBuilder(), activity.baseAmount, "", editText);
				}

				break;
			}
		}
	}
}
