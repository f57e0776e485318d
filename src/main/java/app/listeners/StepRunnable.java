package app.listeners;

import android.widget.Toast;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

/**
 * کلاس Runnable که بسته به مقدار step، متد مشخصی از worker را اجرا می‌کند.
 */
public final class StepRunnable implements Runnable {
    public final int step; // مرحله جاری عملیات
    public final SaveTransactionTask worker; // مرجع به کلاس worker

    public StepRunnable(SaveTransactionTask worker, int step) {
        this.step = step;
        this.worker = worker;
    }

    // اجرای متد مربوط به مرحله فعلی
    @Override
    public void run() {
        // Steps 0 to 3 each show one message through the worker. Any other value ends the
        // operation by closing the progress dialog and showing the result toast.
        switch (step) {
            case 0:
                worker.showSaveFailure();
                break;
            case 1:
                worker.showSaveFailureDetail();
                break;
            case 2:
                worker.showSaveError();
                break;
            case 3:
                worker.showNetworkError();
                break;
            default:
                // اجرای مرحله پیش‌فرض: بستن دیالوگ و نمایش پیام نتیجه
                ActivityFactorNew activity = (ActivityFactorNew) worker.host;
                activity.progressDialog.dismiss();
                Toast.makeText(activity.activity, activity.getResources().getString(R.string.txtResultSaveOperation), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
