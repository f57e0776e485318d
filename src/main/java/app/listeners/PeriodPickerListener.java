/*
 * Turns a chosen Persian date into a slash-separated search keyword with Latin digits and shows
 * the fragment's info dialog. It also asks for confirmation before a row outside its period is
 * entered.
 */
package app.listeners;

import app.util.TextUtils2;
import android.app.AlertDialog;

import app.db.AppUtils;
import app.db.OnItemClickListener;
import app.model.Ticket;
import app.ui2.ConfirmDialogListener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import com.pritator.zarinapp.R;

import ir.hamsaa.persiandatepicker.Listener;

/**
 * Handles the Persian date picker callback and clicks on period rows for a DeviceInfoFragment.
 */
public final class PeriodPickerListener implements OnItemClickListener, Listener {

    /**
     * The fragment whose keyword, record list and host activity both callbacks use.
     */
    public final DeviceInfoFragment fragment;

    public PeriodPickerListener(DeviceInfoFragment dateRangeFragment) {

        this.fragment = dateRangeFragment;
    }

    @Override
    public final void onDateSelected(PersianCalendar persianDate) {
        // builds year/month/day with zero-padded month and day
        final String padTo = TextUtils2.appendSum(persianDate.getPersianMonth() - 1, 1, persianDate.getPersianMonth() < 10 ? new StringBuilder("0") : new StringBuilder(""));
        // The whole date string goes through toLatinDigits before it is stored, and the info
        // dialog opens only after the keyword is set.
        this.fragment.searchKeyword = AppUtils.toLatinDigits(persianDate.getPersianYear() + "/" + padTo + "/" + ((persianDate.getPersianDay() < 10 ? new StringBuilder("0") : new StringBuilder("")).append(persianDate.getPersianDay()).toString()));
        this.fragment.showInfoDialog(false);
    }

    @Override
    public final void onItemClick(final int validationMode) {
        // The parameter is the clicked row position. Rows already in their period do nothing;
        // other rows get a cancellable dialog whose confirm button passes the position on with
        // code 3.
        if (!((Ticket) this.fragment.recordList.get(validationMode)).inPeriod) {
            new AlertDialog.Builder(this.fragment.hostActivity).setTitle(this.fragment.hostActivity.getString(R.string.loc_vazeat_tasvie)).setMessage("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644\u06cc\u062f \u0648\u0627\u0631\u062f \u062f\u0648\u0631\u0647 \u06cc \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0634\u0648\u06cc\u062f\u061f").setCancelable(true).setPositiveButton(this.fragment.hostActivity.getString(R.string.loc_ok), new ConfirmDialogListener(validationMode, 3, this.fragment)).setNegativeButton(this.fragment.getString(R.string.loc_cancel), new DialogActionListener2(16)).create().show();
        }
    }
}
