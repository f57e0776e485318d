/*
 * Turns clicks on a statistics screen into actions on its owning StatisticsFragment2, chosen by
 * mode. Modes 0 and 1 open the type or period spinner. Mode 2 opens the overall report. Mode 3 and
 * any other value open a date picker aimed at the range's from or to view.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import reports.ActivityReportOverall;

public final class ClickDispatcher3 implements View.OnClickListener
{
	public final int mode;
	public final StatisticsFragment2 owner;

	/**
	 * Note the argument order: owner comes first and mode second.
	 */
	public ClickDispatcher3(StatisticsFragment2 owner,int mode){super();this.mode = mode; this.owner = owner;}

	@Override
	public final void onClick(View view)
	{
		switch(this.mode)
		{
			case 0:
				this.owner.typeSpinner.performClick();
				break;
			case 1:
				this.owner.periodSpinner.performClick();
				break;
			case 2:
				// The "date" extra carries the period spinner's selected position, not a date
				// string; fromDate and toDate carry the current range.
				Intent intent = new Intent(this.owner.activity, ActivityReportOverall.class);
				intent.putExtra("date", this.owner.periodSpinner.getSelectedItemPosition());
				intent.putExtra("fromDate", this.owner.fromDate);
				intent.putExtra("toDate", this.owner.toDate);
				this.owner.startActivity(intent);
				break;
			case 3:
				this.owner.showDatePicker(this.owner.activity, this.owner.rangeFromView);
				break;
			default:
				this.owner.showDatePicker(this.owner.activity, this.owner.rangeToView);
				break;
			
		}
	}
}
