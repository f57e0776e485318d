package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityPrint;

/**
 * کلاس PrinterItemClickListener مسئول مدیریت انتخاب پرینتر از لیست در دیالوگ مربوطه است.
 * این کلاس به آیتم‌های لیست (ListView) گوش می‌دهد و پس از انتخاب پرینتر، اقدام به اتصال یا نمایش پیام خطا می‌کند.
 * پارامترها:
 * - activity: رفرنس کلاس ActivityPrint برای دسترسی به متدهای اتصال و نمایش پیام.
 * - dialog: دیالوگ لیست پرینتر که باید بسته شود.
 * متد onItemClick با توجه به آیتم انتخاب شده، آدرس و نام منطقی پرینتر را استخراج کرده و اتصال را برقرار می‌کند.
 * اگر مدل پرینتر انتخاب نشده باشد، پیام هشدار نمایش داده می‌شود.
 */
public final class PrinterItemClickListener implements AdapterView.OnItemClickListener {
    public final ActivityPrint activity; // رفرنس کلاس ActivityPrint
    public final Dialog dialog; // دیالوگ لیست پرینتر

    public PrinterItemClickListener(ActivityPrint activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // مدیریت انتخاب پرینتر از لیست و اتصال به آن
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // اگر مدل پرینتر انتخاب شده باشد، اتصال را برقرار کن
        if (activity.selectedPrinterId > 0) {
            String printerInfo = ((TextView) view).getText().toString();
            // Row text must read "name (address)". For example "P1 (00:11)" gives name "P1" and
            // address "00:11". Without " (" or ")", substring throws.
            activity.logicalName = printerInfo.substring(0, printerInfo.indexOf(" ("));
            activity.address = printerInfo.substring(printerInfo.indexOf(" (") + 2, printerInfo.indexOf(")"));
            activity.connectPrinter();
            // Closed only after connectPrinter has been called.
            dialog.dismiss();
        } else {
            // نمایش پیام در صورت انتخاب نشدن مدل پرینتر
            Toast.makeText(activity.activity, "لطفا مدل پرینتر را انتخاب کنید.", Toast.LENGTH_SHORT).show();
        }
    }
}
