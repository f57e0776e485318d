/*
 * Routes clicks on the factor screen by the actionId fixed at construction: 0 to 12 each have a
 * branch, and any other value, including 13 from the signature dialog's print text, toggles the
 * screen orientation. Every branch reads or changes fields of the shared ActivityFactorNew, its
 * static items and totalPayable, and its static database settings. Several branches disable a
 * button and post a FactorEnableRunnable with a matching code after 500 or 2000 ms, so quick
 * repeat taps hit a disabled button. Saving and sending pass validateFactor before starting
 * SaveTransactionTask, BackgroundTask2 or ImageLoadTask. The sendState written by the save and
 * send branches is read later by the balance and print branches, so their outcome depends on which
 * ran last.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyanogen.signatureview.SignatureView;
import com.pritator.zarinapp.ActivityCatalogCategory;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.PrintFactor;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.ui.BackgroundTask2;
import app.ui.ListClearListener;
import app.ui2.ImageLoadTask;
import app.ui2.DialogButtonListener;
import app.ui2.DismissDialogListener;

public final class FactorActionListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick, so one listener instance always performs the same action.
     */
    public final int actionId;
    public final ActivityFactorNew activity;

    public FactorActionListener(ActivityFactorNew activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityFactorNew a = this.activity;
        switch (actionId) {
            // invalidateOptionsMenu only schedules a menu rebuild, so setting isViewOnly right
            // after it still reaches the rebuilt menu.
            case 0:
                a.invalidateOptionsMenu();
                a.isViewOnly = true;
                break;
            case 1:
                // The button is disabled before validation so a second tap cannot start a second
                // save. FactorEnableRunnable code 3 is posted for 2000 ms later whether or not
                // validation passes.
                a.submitButton.setEnabled(false);
                new Handler().postDelayed(new FactorEnableRunnable(a, 3), 2000);
                if (a.validateFactor()) {
                    // sendState 0 is what cases 11 and 12 read afterwards to choose the local
                    // factorId rather than a server or edit id.
                    a.sendState = 0;
                    new SaveTransactionTask(a,0).execute("");
                }
                break;
            case 2:
                // Same save as case 1 but with no button guard and no write to sendState, so it
                // keeps whatever an earlier branch left there.
                if (a.validateFactor())
                    new SaveTransactionTask(a,0).execute("");
                break;

            case 3:
                // Builds the signature dialog from a style and a layout given as raw resource ids.
                // The window settings are skipped when no window is attached.
                Dialog tempFactorSignDialog = new Dialog(a.activity, 2131952496);
                tempFactorSignDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                tempFactorSignDialog.setContentView(2131558540);
                if (tempFactorSignDialog.getWindow() != null) {
                    tempFactorSignDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    tempFactorSignDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tempFactorSignDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                SignatureView signatureView = tempFactorSignDialog.findViewById(R.id.view_factor);
                TextView factorName = tempFactorSignDialog.findViewById(R.id.tv_name);
                TextView factorDate = tempFactorSignDialog.findViewById(R.id.tv_name2);
                TextView cancelText = tempFactorSignDialog.findViewById(R.id.tv_clear);
                TextView saveText = tempFactorSignDialog.findViewById(R.id.tv_save);
                TextView printText = tempFactorSignDialog.findViewById(R.id.tv_print);
                ImageButton closeButton = tempFactorSignDialog.findViewById(R.id.ib_close);
                // The date shown comes from the shared settings' sellDate, not from the factor.
                factorDate.setText(AppUtils.formatDate(ActivityFactorNew.database.settings.sellDate));
                factorName.setText(a.customerName);
                try {
                    // An existing signature is copied as a mutable ARGB_8888 bitmap so the pad can
                    // draw on it. Any failure while copying leaves the pad blank.
                    if (a.factorImage != null) {
                        Bitmap signImage = Bitmap.createBitmap(a.factorImage);
                        signatureView.setBitmap(signImage.copy(Bitmap.Config.ARGB_8888, true));
                    }
                } catch (Exception e) {
                    //do nothing
                }

                // clear pic
                cancelText.setOnClickListener(new SignatureClearListener(signatureView,0));

                // The print text gets actionId 13, which has no case of its own, so a tap there
                // runs the default branch of this switch.
                closeButton.setOnClickListener(new DismissDialogListener(tempFactorSignDialog, 4));
                saveText.setOnClickListener(new DialogButtonListener(a, signatureView, tempFactorSignDialog, 1));
                printText.setOnClickListener(new FactorActionListener(a, 13));
                tempFactorSignDialog.show();

                break;
            case 4:
                Intent intent2 = new Intent(a.activity, ActivityCustomerProfile.class);
                intent2.putExtra("customerId", a.customerId);
                intent2.putExtra("customerName", a.customerName);
                a.startActivity(intent2);
                break;
            case 5:
                // Disabled behind FactorEnableRunnable code 4 for 500 ms. factorLoaded is cleared
                // before leaving. When anbarId is 0 or negative the search screen is not opened
                // and only a toast is shown.
                a.saveButton.setEnabled(false);
                new Handler().postDelayed(new FactorEnableRunnable(a, 4), 500);
                a.factorLoaded = false;
                if (a.anbarId > 0) {
                    Intent intent = new Intent(a.activity, ActivitySearchKala.class);
                    intent.putExtra("anbarId", a.anbarId);
                    intent.putExtra("factorType", a.factorType);
                    intent.putExtra("type", "search");
                    intent.putExtra("customerId", a.customerId);
                    intent.putExtra("customerGroupId", a.customerGroupId);
                    intent.putExtra("addedValueCustomer", a.addedValueCustomer);
                    intent.putExtra("parent", "factor");
                    intent.putExtra("quickSearchType", false);
                    intent.putExtra("returnedKalaIds", a.barcodeText);
                    a.startActivity(intent);
                } else
                    Toast.makeText(a.activity,"در حین انجام عملیات مشکلی پیش آمد،\n" +
                                " لطفا یکبار دیگر وارد این قسمت شوید.", Toast.LENGTH_SHORT).show();
                break;

            case 6:
                // Same guard pattern as case 5 but on printButton with code 2, opening the
                // category catalogue. Unlike case 5, no type or quickSearchType extras are sent.
                a.printButton.setEnabled(false);
                new Handler().postDelayed(new FactorEnableRunnable(a, 2), 500);
                a.factorLoaded = false;
                if (a.anbarId > 0) {
                    Intent i2 = new Intent(a.activity, ActivityCatalogCategory.class);
                    i2.putExtra("customerId", a.customerId);
                    i2.putExtra("customerGroupId", a.customerGroupId);
                    i2.putExtra("anbarId", a.anbarId);
                    i2.putExtra("factorType", a.factorType);
                    i2.putExtra("addedValueCustomer", a.addedValueCustomer);
                    i2.putExtra("parent", "factor");
                    i2.putExtra("returnedKalaIds", a.barcodeText);
                    a.startActivity(i2);
                } else
                    Toast.makeText(a.activity,"در حین انجام عملیات مشکلی پیش آمد،\n" +
                                " لطفا یکبار دیگر وارد این قسمت شوید.", Toast.LENGTH_SHORT).show();
                break;

            case 7:
                // The adapter is set again before each show of the scan dialog.
                a.scanList.setAdapter(a.factorAdapter);
                a.scanDialog.show();
                break;

            case 8:
                // With no items, only a returnSell factor in edit mode that came from a factor
                // gets the delete question. Every other empty case shows a toast.
                if (ActivityFactorNew.items.isEmpty()) {
                    if (a.fromFactorFlag && a.isEditMode && a.factorType.equals("returnSell"))
                        new AlertDialog.Builder(a.activity).setTitle(a.activity.getString(2131887226)).
                                setMessage("آیا میخواهید برگشتی یا ضایعات این فاکتور را حذف نمایید؟").setCancelable(true).
                                setPositiveButton(a.activity.getString(2131887227), new FactorDialogClickListener(a, 3))
                                .setNegativeButton(a.getString(2131886786), new ListClearListener(21)).create().show();
                    else
                        Toast.makeText(a.activity, a.getString(2131886798), Toast.LENGTH_SHORT).show();
                } else {
                    // For returnSell, when returnTypeIndex is above -1, every item needs a
                    // non-empty expireDate. The first missing one ends the whole click.
                    if (ActivityFactorNew.database.settings.returnTypeIndex > -1 && a.factorType.equals("returnSell")) {
                        for (int i = 0; i < ActivityFactorNew.items.size(); i++) {
                            if (ActivityFactorNew.items.get(i).expireDate == null || ActivityFactorNew.items.get(i).expireDate.isEmpty()) {
                                Toast.makeText(a.activity, "لطفا تاریخ انقضای کالاهای برگشتی را به صورت صحیح وارد کنید.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // A false result from checkLimits ends the click, but an exception only shows
                    // its message and lets the checks below continue.
                    try {
                        if (!a.checkLimits()) {
                            Toast.makeText(a.activity, "تعداد کالاهای مشخص شده کمتر یا بیشتر از تعداد مجاز سفارش است.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception ex) {
                        Toast.makeText(a.activity, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Sell totals are bounded by maxTotal and minTotal, and a negative limit turns
                    // that bound off. For example, maxTotal -1 lets any total through, while
                    // maxTotal 0 rejects any positive totalPayable.
                    if (a.factorType.equals("sell") && ActivityFactorNew.totalPayable > ActivityFactorNew.database.settings.maxTotal && ActivityFactorNew.database.settings.maxTotal >= 0) {
                        AppUtils.showMessage(a.getString(2131886665), 1, true, a.activity);
                    } else if (a.factorType.equals("sell") && ActivityFactorNew.totalPayable < ActivityFactorNew.database.settings.minTotal && ActivityFactorNew.database.settings.minTotal >= 0) {
                        AppUtils.showMessage(a.getString(2131886673), 1, true, a.activity);
                    } else {
                        // In stockCheckMode 1, a new factor with tempAmount1 or tempAmount2 at
                        // zero is refused. Edit mode skips this check.
                        if (ActivityFactorNew.database.settings.stockCheckMode == 1 && (a.tempAmount2 == 0 || a.tempAmount1 == 0) && !a.isEditMode) {
                            Toast.makeText(a.activity, a.getString(2131886493), Toast.LENGTH_SHORT).show();
                        } else {
                            // The stock line is hidden when maxReturnCount is 0, but its text is
                            // still set before mainDialog opens.
                            if (a.maxReturnCount == 0)
                                a.stockText.setVisibility(View.GONE);
                            else
                                a.stockText.setVisibility(View.VISIBLE);
                            a.stockText.setText(a.getString(2131886669) + " " + a.maxReturnCount + " " + a.activity.getString(2131886358));
                            a.mainDialog.show();
                        }
                    }
                }
                break;
            case 9:
                // Guarded for 2000 ms with code 1. sendState is set to 1 before validation, so it
                // stays 1 even when validation fails.
                a.cancelButton.setEnabled(false);
                new Handler().postDelayed(new FactorEnableRunnable(a, 1), 2000);

                a.sendState = 1;
                if (a.validateFactor()) {
                    // Sending requires tempCustomerSendState 1. autoSell 1 on a sell factor goes
                    // through BackgroundTask2, and everything else through ImageLoadTask.
                    if (a.tempCustomerSendState == 1) {
                        if (ActivityFactorNew.database.settings.autoSell == 1 && a.factorType.equals("sell"))
                            new BackgroundTask2(5, a).execute("");
                        else
                            new ImageLoadTask(a).execute("");
                    } else
                        AppUtils.showMessage(a.getString(2131886228), 1, true, a.activity);
                }
                break;
            case 10:
                // A return factor needs a known customer, so customerId 0 or below only shows a
                // toast.
                if (a.customerId > 0) {
                    a.openReturnFactor();
                } else {
                    Toast.makeText(a.activity, 2131886230, Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                int factorId1, moneyId1;
                // With sendState 1, the id is the first editFactorRows entry in edit mode and
                // serverFactorId otherwise. With any other sendState it is the local factorId. The
                // customer's remaining balance for that money id is submitted with false, while
                // FactorConfirmListener2 passes true.
                if (a.sendState == 1) {
                    if (a.isEditMode)
                        factorId1 = a.editFactorRows.get(0).factorId;
                    else
                        factorId1 = a.serverFactorId;
                } else
                    factorId1 = a.factorId;

                moneyId1 = ActivityFactorNew.database.getMoneyIdByFactor(factorId1);
                a.submitAmount(ActivityFactorNew.database.getCustomerBalance(a.customerId, 0, moneyId1, 0, 0).remaining(true), false);
                break;
            case 12:
                // open print
                if (a.sendAfterSubmit)
                    a.sendState = 1;

                int moneyId = ActivityFactorNew.database.getMoneyIdByFactor(a.factorId, a.sendState);
                // Printing is refused only when a money record exists, its online payment is still
                // open and hasPrinter is false. With hasPrinter true the print screen opens
                // anyway.
                if (moneyId > 0 && ActivityFactorNew.database.getOpenOnlinePayment(moneyId) != 0 && !ActivityFactorNew.database.settings.hasPrinter) {
                    AppUtils.showMessage("امکان چاپ این فاکتور وجود ندارد، سند مربوط به این فاکتور پرداخت نشده است.", 1, true, a.activity);
                } else {
                    Intent intent = new Intent(a.activity, PrintFactor.class);
                    intent.putExtra("customerId", a.customerId);
                    intent.putExtra("factorId", a.factorId);
                    intent.putExtra("factorType", a.factorType);
                    intent.putExtra("sendState", a.sendState);
                    intent.putExtra("parent", "factor");
                    a.activity.startActivity(intent);
                }
                break;
            default:
                // limitPos works as a 0/1 flag that flips between reverse portrait and portrait.
                // Any other value leaves the orientation unchanged.
                if (a.limitPos == 0) {
                    a.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    a.limitPos = 1;
                } else if (a.limitPos == 1) {
                    a.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    a.limitPos = 0;
                }
                break;
        }
    }
}
