/*
 * Dispatches one click to one of several actions chosen by mode. The meaning of holder, payload
 * and position changes with each action. The actions are: toggling a sell row or opening the
 * special-return editor, adding one to a transaction row's amount, deleting a remembered text
 * entry, opening a Gregorian or Persian date picker for a factor or special-return screen, saving
 * a cheque from the cheque dialog, and unchecking a not-sell reason. The three constructors differ
 * only in argument order, except that the Context and Dialog one fixes mode 4. All fields are
 * final, so each instance stays bound to one row and one action.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.belvetec.rememberedittext.RememberEditText;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceCheque;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import app.datepicker.PersianDateListener;
import app.db.AppUtils;
import app.listeners.DateSetListener;
import app.model.Cheque;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import java.util.Calendar;
import java.util.LinkedList;

// Click listener shared by several screens; the mode selects the action.
public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0 sell row, 1 transaction amount, 2 history entry, 3 factor
     * date, 4 cheque save, 5 not-sell reason; any other value opens the special-return date
     * picker.
     */
    public final int mode;
    /**
     * Index the action applies to; in mode 4 the value -1 means a new cheque, and any other value
     * edits cheques.get(position).
     */
    public final int position;
    /**
     * Receiver of the action, cast per mode to an adapter, activity or dialog.
     */
    public final Object holder;
    /**
     * Second argument, cast per mode to a view holder, button, context, dialog or the history
     * string being removed.
     */
    public final Object payload;

    /**
     * Builds the cheque-save listener: the context goes in payload and the dialog in holder, which
     * matches the casts in mode 4.
     */
    public ActionClickListener3(int position, Context context, Dialog dialog) {
        mode = 4;
        this.position = position;
        payload = context;
        holder = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each branch casts holder and payload to the types its caller is expected to pass, so a
        // listener built with arguments that don't fit its mode fails with ClassCastException
        // here.
        switch (mode) {
            case 0: {
                SellItemAdapter adapter = (SellItemAdapter) holder;
                // In the "specialReturn" flow the row position goes to the return screen.
                // Otherwise payload must be a SellItemViewHolder, and only its swipe row is toggled.
                if (adapter.flowType.equals("specialReturn")) {
                    adapter.returnActivity.showEditDialog(position);
                } else {
                    ((SellItemViewHolder) payload).swipe.toggle();

                }
                break;
            }
            case 1: {
                TransactionViewHolder vh = (TransactionViewHolder) payload;
                // Adds one unit to the row's amount and shows it formatted. It then recomputes
                // rate from the new amount, a zero second argument and the item's unitPrice; for
                // example, an amount of 2.0 becomes 3.0 before computeTotal sees it.
                vh.computedValue += 1.0;
                vh.amountEdit.setText(AppUtils.formatNumber(vh.computedValue));
                vh.rate = AppUtils.computeTotal(vh.computedValue, 0.0, ((TransactionAdapter2) holder).items.get(position).unitPrice);
                ((TransactionAdapter2) holder).items.get(position).getClass();
                break;
            }
            case 2: {
                // Removes a remembered entry and shrinks the suggestion popup to fit.
                popup.HistoryAdapter editHolder = (popup.HistoryAdapter) holder;
                LinkedList<String> history = editHolder.editText.history;
                RememberEditText editor = editHolder.editText;
                // A null or empty history, or a position at or past its end, leaves the list
                // unchanged, so a stale position does not throw.
                if (history != null && history.size() > 0 && position < editor.history.size()) {
                    editor.history.remove(position);
                }
                if (editor.history == null || editor.history.size() < 1) {
                    if (editor.history.size() >= 1) {
                        editor.arrowState = 1;
                    } else {
                        editor.arrowState = 3;
                    }
                }
                // If the removed entry matches the current text, ignoring case and surrounding
                // spaces, the field is cleared so it no longer shows a deleted value.
                if (editor.getText().toString().trim().equalsIgnoreCase((String) payload)) {
                    editor.setText("");
                }
                // The popup list is refreshed before the code decides whether to dismiss or resize
                // it.
                editor.adapter.notifyDataSetChanged();
                // An empty list dismisses the popup instead of resizing. The popup only shrinks while it
                // has fewer rows than maxHistory.
                if (editor.history.size() == 0) {
                    editor.dismissPopup();
                } else if (editor.history.size() < editor.maxHistory) {
                    int itemHeight = editor.getResources().getDimensionPixelSize(R.dimen.item_height);
                    // The height is one item height per row plus one pixel for each gap between
                    // rows; for example, 3 rows of 48 px give 3 * 48 + 2 = 146 px.
                    int newHeight = (editor.history.size() * itemHeight) + (editor.history.size() - 1);
                    editor.popupContainer.getLayoutParams().height = newHeight;
                    editor.listView.getLayoutParams().height = newHeight;
                    editor.popupContainer.requestLayout();
                    // Stores the new height so popupHeight stays in step with the layout just
                    // applied.
                    editor.popupHeight = newHeight;
                }
                break;
            }
            case 3: {
                // holder is the factor screen: its activity field supplies the Context for the
                // dialogs, while holder itself is passed to the date listeners.
                ActivityFactorNew factor = ((ActivityFactorNew) holder).activity;
                Button btn = (Button) payload;

                // The isMiladi setting picks the calendar: the platform DatePickerDialog opens on
                // today's date, otherwise the Persian picker is used.
                if (ActivityFactorNew.database.settings.isMiladi) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects,
                    // so no adjustment is needed.
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(factor, new DateSetListener((ActivityFactorNew) holder, btn, position, factor, 0), year, month, day).show();
                    // Leaving here keeps the Persian picker from also opening.
                    break;
                }

                PersianDatePickerDialog pd = new PersianDatePickerDialog(factor);
                pd.setPositiveButtonString(factor.getString(R.string.allDate));
                pd.setNegativeButton(factor.getString(R.string.ok_btn));
                pd.setTodayButton(factor.getString(R.string.cancel_btn));
                pd.setTodayButtonVisible(false);
                pd.setMinYear(-1);
                pd.setActionTextColor(-7829368);
                pd.setTypeFace(MainActivity.primaryFont);
                // The last listener argument tags the caller: 0 for the Gregorian listener above,
                // 1 here, and 1 and 2 in the special-return branch.
                pd.setListener(new PersianDateListener((ActivityFactorNew) holder, btn, position, factor, 1));
                pd.show();
                break;
            }
            case 4: {
                Context context = (Context) payload;
                // position -1 marks a new cheque, and validation then gets -1 as both position and
                // id.
                if (position == -1) {
                    // A failed validation breaks out before the dismiss, so the dialog stays open
                    // for correction.
                    if (!ActivityFinanceCheque.validateCheque(position, -1, context)) break;
                    // The cheque is built from the static input fields of the cheque screen;
                    // calendarType records which calendar the date text was entered in, taken from
                    // the same isMiladi setting.
                    Cheque cheque = new Cheque();
                    cheque.customerId = ActivityFinanceCheque.customerId;
                    cheque.bankName = ActivityFinanceCheque.bankList.get(ActivityFinanceCheque.bankSpinner.getSelectedItemPosition()).name;
                    cheque.ownerCheque = ActivityFinanceCheque.ownerNameEdit.getText().toString();
                    cheque.sodorDate = ActivityFinanceCheque.dateEdit.getText().toString();
                    cheque.calendarType = AppUtils.calendarType(ActivityFinanceCheque.dbHelper.settings.isMiladi);
                    cheque.accountingNum = ActivityFinanceCheque.amountEdit.getText().toString();
                    cheque.serial = ActivityFinanceCheque.serialEdit.getText().toString();
                    cheque.seyadiNumber = ActivityFinanceCheque.cardNumberEdit.getText().toString();
                    // The amount text goes through cleanNumber before parsing, and
                    // Double.parseDouble throws NumberFormatException on text that still isn't a
                    // number; nothing here catches it.
                    cheque.amount = Double.parseDouble(AppUtils.cleanNumber(ActivityFinanceCheque.valueEdit.getText().toString()));
                    cheque.shobe = ActivityFinanceCheque.branchEdit.getText().toString();
                    cheque.sanadDesc = ActivityFinanceCheque.noteEdit.getText().toString();
                    cheque.chequeDesc = ActivityFinanceCheque.descriptionEdit.getText().toString();
                    // New cheques are appended to the shared static list that the edit branch
                    // indexes by position.
                    ActivityFinanceGetNew.cheques.add(cheque);
                } else {
                    // Editing validates against the existing cheque's id and then overwrites every
                    // field it builds for a new cheque, except customerId.
                    if (!ActivityFinanceCheque.validateCheque(position,
                            ActivityFinanceGetNew.cheques.get(position).id, context)) break;
                    ActivityFinanceGetNew.cheques.get(position).bankName = ActivityFinanceCheque.bankList.get(ActivityFinanceCheque.bankSpinner.getSelectedItemPosition()).name;
                    ActivityFinanceGetNew.cheques.get(position).ownerCheque = ActivityFinanceCheque.ownerNameEdit.getText().toString();
                    ActivityFinanceGetNew.cheques.get(position).sodorDate = ActivityFinanceCheque.dateEdit.getText().toString();
                    ActivityFinanceGetNew.cheques.get(position).calendarType = AppUtils.calendarType(ActivityFinanceCheque.dbHelper.settings.isMiladi);
                    ActivityFinanceGetNew.cheques.get(position).accountingNum = ActivityFinanceCheque.amountEdit.getText().toString();
                    ActivityFinanceGetNew.cheques.get(position).serial = ActivityFinanceCheque.serialEdit.getText().toString();
                    ActivityFinanceGetNew.cheques.get(position).seyadiNumber = ActivityFinanceCheque.cardNumberEdit.getText().toString();
                    ActivityFinanceGetNew.cheques.get(position).amount = Double.parseDouble(AppUtils.cleanNumber(ActivityFinanceCheque.valueEdit.getText().toString()));
                    ActivityFinanceGetNew.cheques.get(position).shobe = ActivityFinanceCheque.branchEdit.getText().toString();
                    ActivityFinanceGetNew.cheques.get(position).sanadDesc = ActivityFinanceCheque.noteEdit.getText().toString();
                    ActivityFinanceGetNew.cheques.get(position).chequeDesc = ActivityFinanceCheque.descriptionEdit.getText().toString();
                }
                ((Dialog) holder).dismiss();
                // After the dialog closes, the cheque list adapter is rebuilt so the added or
                // edited cheque shows.
                ActivityFinanceCheque.loadChequeAdapter(context);
                break;
            }
            case 5: {
                ActivityNotSell activity = (ActivityNotSell) holder;
                activity.getWindow().setSoftInputMode(3);
                // Unchecks the reason at position; the loop below removes the entry with the same
                // id from tempList.
                activity.reasonList.setItemChecked(position, false);
                int removeIndex = -1;
                int i = 0;
                // Scans all of tempList and keeps the last index whose id matches; if none
                // matches, removeIndex stays -1 and nothing is removed.
                while (i < activity.tempList.size()) {
                    if (activity.reasons.get(position).id == activity.tempList.get(i).id) {
                        removeIndex = i;
                    }
                    i++;
                }
                if (removeIndex > -1) {
                    activity.tempList.remove(removeIndex);
                }
                ((Dialog) payload).dismiss();
                break;
            }
            default: {
                // Follows the same picker flow as mode 3, but for the special-return screen, whose
                // own database field supplies the calendar setting; the listener tags are 1 for
                // Gregorian and 2 for Persian.
                ActivitySpecialReturn activity = ((ActivitySpecialReturn) holder).activity;
                Button btn = (Button) payload;

                if (((ActivitySpecialReturn) holder).database.settings.isMiladi) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(activity, new DateSetListener((ActivitySpecialReturn) holder, btn, position, activity, 1), year, month, day).show();
                    break;
                }

                PersianDatePickerDialog pd = new PersianDatePickerDialog(activity);
                pd.setPositiveButtonString(activity.getString(R.string.allDate));
                pd.setNegativeButton(activity.getString(R.string.ok_btn));
                pd.setTodayButton(activity.getString(R.string.cancel_btn));
                pd.setTodayButtonVisible(false);
                pd.setMinYear(-1);
                pd.setActionTextColor(-7829368);
                pd.setTypeFace(MainActivity.primaryFont);
                pd.setListener(new PersianDateListener((ActivitySpecialReturn) holder, btn, position, activity, 2));
                pd.show();
                break;
            }
        }
    }

    /**
     * Sets the same fields as the other general constructor; only the argument order differs.
     */
    public ActionClickListener3(Object holder, int position, Object payload, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.payload = payload;
    }

    public ActionClickListener3(Object holder, Object payload, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.payload = payload;
        this.position = position;
    }
}
