package app.ui2;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.widget.Toast;

import app.db.AppUtils;
import app.util.TextUtils2;
import com.pritator.zarinapp.R;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one UI action chosen by messageId. Several ids repeat the same action: 0/4, 2/6/9/11, 3/7
 * and 1/5/8/10/12–14. The toast and alert ids need a thread with a Looper.
 */
public final class MessageRunnable
        implements Runnable {

    public final int messageId;
    public final Context context;


    public MessageRunnable(int id, Context context) {
        this.messageId = id;
        this.context = context;
    }


    @Override
    public final void run() {
        switch (this.messageId) {
            case 0:
                Toast.makeText(this.context, R.string.radio_inter_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 2:
                Toast.makeText(this.context, R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                AppUtils.showAlert(this.context.getString(
                        R.string.network_error), Toast.LENGTH_LONG,true, this.context);
                break;
            case 4:
                Toast.makeText(this.context, R.string.radio_inter_failed, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 6:
                Toast.makeText(this.context, R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                AppUtils.showAlert(this.context.getString(
                        R.string.network_error), Toast.LENGTH_LONG,true, this.context);
                break;
            case 8:
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 9:
                Toast.makeText(this.context,R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 11:
                Toast.makeText(this.context, R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 12:
                TextUtils2.showToast(context, R.string.transfer_complete,
                        context, android.widget.Toast.LENGTH_SHORT);
                break;
            case 13:
                TextUtils2.showToast(context, R.string.transfer_complete,
                        this.context, android.widget.Toast.LENGTH_SHORT);
                break;
            case 14:
                TextUtils2.showToast(context, R.string.transfer_complete,
                        context, android.widget.Toast.LENGTH_SHORT);
                break;
            case 15:
            // On API 33+ hand the stored app locales over to the framework once, then mark the sync as done
            if (Build.VERSION.SDK_INT >= 33) {
                boolean z = false;
                g.p_2 executor = g.r_2.g_3;
                ComponentName componentName = new ComponentName(this.context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService");
                if (this.context.getPackageManager()
                        .getComponentEnabledSetting(componentName) != 1) {
                    I.f_2 localeList;
                    if (Build.VERSION.SDK_INT >= 33) {
                        Object systemService = g.r_2.b();
                        if (systemService != null) {
                            LocaleList locales = g.o_2.a(systemService);
                            I.h_2 wrapper = new I.h_2(locales);
                            localeList = new I.f_2(wrapper);
                        } else {
                            localeList = I.f_2.b;
                        }
                    } else {
                        if (g.r_2.i == null) {
                            localeList = I.f_2.b;
                        } else {
                            I.f_2 list2 = g.r_2.i;
                            localeList = list2;
                        }
                    }
                    I.h_2 wrapper2 = (I.h_2) localeList.a;
                    int size = wrapper2.a.size();
                    // Stored locales are pushed only when the framework's list is empty, so
                    // locales already set at system level are kept.
                    if (size == 0) {
                        z = true;
                    }
                    if (z) {
                        String localeName = B.i_2.b(this.context);
                        // "locale" is the LocaleManager service. When it is absent nothing is
                        // pushed, but the component is still enabled.
                        Object localeManager = this.context.getSystemService("locale");
                        if (localeManager != null) {
                            g.o_2.b(localeManager, g.n_2.a(localeName));
                        }
                    }
                    // The component is enabled last, with DONT_KILL_APP (flag 1). If anything
                    // above throws, it stays disabled and the next run retries.
                    this.context.getPackageManager().setComponentEnabledSetting(
                            componentName, 1, 1);
                }
            }
            // This is set on every run of case 15, including below API 33 and when the component
            // was already enabled.
            g.r_2.l = true;
            break;
            case 16:
                g.r_2.o(this.context);
                break;
            case 17:
                // With core size 0 and zero keep-alive, one worker runs message 18 off the calling
                // thread and exits once the queue is empty.
                ThreadPoolExecutor x = new ThreadPoolExecutor(
                        0, 1, 0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                x.execute(new MessageRunnable(18, this.context));
                break;
            default:
                // Reached by id 18 and by any id not listed above.
                d0.e_2.o(context, new l.a_2(5), d0.e_2.a, false);
                break;

        }
    }
}
