/*
 * Prints a printable view on the device printer: the view is wrapped, drawn to one bitmap, cut
 * into horizontal strips and sent to the printer one strip at a time. print stores an optional
 * timeout and an error callback in fields, then printInternal opens the printer and hands the
 * bitmap to printBitmap, which starts the first strip. Each strip's printer callback, posted to
 * the main thread, either starts the next strip, reports the end of the job or reports an error. A
 * reported error shows a dialog whose button reruns the whole print. printLiveState, index,
 * timeLap and printJob are shared by all these steps, so a second print started mid-job would
 * share them with the first.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.lanmedor.sdk.hybrid.util.Tools;
import com.szzt.sdk.device.aidl.IPrinterListener;
import com.szzt.sdk.device.printer.Printer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class PrinterUtil {

    /**
     * Comes from SDKManager and may be null; printInternal and getPrinterStatus check it before
     * use.
     */
    private Printer mPrint;
    private int printerStatus;
    private long timeLap = 0;
    /**
     * Timeout in milliseconds; any value not above 0, such as the default -1, turns the timeout
     * off.
     */
    private long criticalPointPeriod = -1;
    /**
     * 0 before any job, 1 while a job prints, 2 once its end or error has been reported; the 2
     * keeps a late timeout or callback from reporting the same job twice.
     */
    private int printLiveState = 0;
    private DataCallback printErrorCallback;
    /**
     * Number of strips of the current job handed to the printer so far.
     */
    private int index = 0;
    /**
     * Raised once per job so a delayed timeout can tell whether its job is still the latest one.
     */
    private int printJob = 0;
    /**
     * Printer callbacks may arrive on a binder thread; posting them through this handler runs
     * status handling, dialogs and callbacks on the main thread.
     */
    private Handler printerHandler = new Handler(Looper.getMainLooper());

    PrinterUtil() {
        mPrint = SDKManager.getPrinter();
    }

    void closePrinter() {
        // Status 242 skips the close; any other status closes the printer.
        if (mPrint != null && mPrint.getStatus() != 242) {
            mPrint.close();
        }
    }

    void print(final Context context, PrintableData pData, final DataCallback printEndCallback, long... criticalPointsPeriod) {
        // Only the first varargs value is used; with none the timeout is switched off, so a value
        // from an earlier call never carries over.
        if (criticalPointsPeriod.length > 0) {
            this.criticalPointPeriod = criticalPointsPeriod[0];
        } else {
            this.criticalPointPeriod = -1;
        }
        // Rebuilt on each call and kept in a field because startPrint reads the field from its
        // printer callback, not a parameter.
        this.printErrorCallback = new DataCallback() {
            @Override
            public void onDataInserted(Object... data) {
                String errorMessage = (String) data[0];
                Log.d("PrinterUtil", "displaySafeDialog");
                // With a context that is not an Activity no dialog appears, and the failed job
                // simply stops without an end callback.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The retry re-renders the same data and starts again from the first
                            // strip, since index was reset to 0 when the strip failed.
                            printInternal(context, pData, printEndCallback);
                        }
                    };
                    Tools.displaySafeDialog(activity, new AnnounceDialog(context, errorMessage, clickListener, 0, null), null);
                }
            }
        };
        printInternal(context, pData, printEndCallback);
    }

    private void printInternal(Context context, PrintableData pData, DataCallback printEndCallback) {
        if (mPrint == null) return;
        // Opened on every attempt, retries included, before the view is drawn.
        mPrint.open();
        ContainerPrintableData containerPrintableData = new ContainerPrintableData(pData.toView(context));
        printBitmap(Tools.getBitmapFromView(containerPrintableData.toView(context)), printErrorCallback, printEndCallback);
    }

    // Splits the bitmap into equal strips of roughly 500px height
    private ArrayList<Bitmap> makeBitmap(Bitmap bitmap) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int count = 1;
        int startHeight;
        // A height up to 500 px gives one full-height strip; above that count is height/500
        // rounded down, so 1250 px gives 2 strips of 625 px, not 3.
        if (bitmap.getHeight() > 500) {
            count = (bitmap.getHeight() / 500);
        }
        int height = bitmap.getHeight();
        int boxHeight = (height / count);
        int bheight = (height / count);
        startHeight = 0;
        for (int iterator = 0; iterator < count; iterator++) {
            if (iterator != 0) {
                startHeight += bheight;
            }
            // The last strip runs from its start to the bottom, so pixels lost to integer division
            // land in it: for 1499 px, count is 2, boxHeight 749, and the strips are 749 and 750
            // px high.
            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, startHeight, bitmap.getWidth(), iterator == count - 1 ? height - startHeight : boxHeight);
            bitmaps.add(bmp);
        }
        return bitmaps;
    }

    /**
     * Sends the whole bitmap as one image followed by the longer feed, and a single printer
     * callback decides between end and error with the same success and timeout rules as
     * startPrint; its timeout has no job check.
     */
    private void printBitmapOld(final Bitmap bitmap, final DataCallback printErrorCallback, final DataCallback printEndCallback) {
        printLiveState = 1;
        mPrint.addImg(bitmap);
        mPrint.addFeedPaper(3, 0);
        timeLap = new Date().getTime();
        mPrint.start(new IPrinterListener.Stub() {
            @Override
            public void PrinterNotify(final int retCode) {
                printerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        printerStatus = mPrint.getStatus();
                        long newTimeLap = new Date().getTime();
                        long printTime = newTimeLap - timeLap;
                        Log.d("PrinterUtil", "PRINTING TIME:" + printTime);
                        Log.d("PrinterUtil", "Printer Status: " + printerStatus);
                        Log.d("PrinterUtil", "Printer Notify retCode: " + retCode);
                        // Once an end or error has been reported, later callbacks for this job do
                        // nothing.
                        if (printLiveState == 2) return;
                        if (retCode >= 0 || criticalPointPeriod > 0 && printTime >= criticalPointPeriod) {
                            printLiveState = 2;
                            if (printEndCallback != null) {
                                printEndCallback.onDataInserted();
                            }
                        } else {
                            if (printLiveState != 2) {
                                printLiveState = 2;
                                // Each listed printer status selects its own message for the error
                                // callback; any other status falls to a message that shows both
                                // the status and retCode.
                                switch (printerStatus) {
                                    case 5:
                                        printErrorCallback.onDataInserted("کاغذ پرینتر مچاله شده است.\n" +
                                                " لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 0:
                                        printErrorCallback.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 3:
                                        printErrorCallback.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n" +
                                                " لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 9:
                                        printErrorCallback.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n" +
                                                " لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 4:
                                        printErrorCallback.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی‌گردد.\n" +
                                                " لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 7:
                                        printErrorCallback.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n" +
                                                " لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 6:
                                        printErrorCallback.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n" +
                                                " لطفا تا اتمام پرینت رسید اول تامل نمایید سپس جهت پرینت رسید دوم دکمه تایید را لمس نمایید.");
                                        break;
                                    default:
                                        printErrorCallback.onDataInserted(String.format(Locale.ENGLISH,
                                                "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.", printerStatus, retCode));
                                        break;
                                }
                            }
                        }
                    }
                });

            }
        });
        if (criticalPointPeriod > 0) {
            // new Handler() binds to the calling thread's looper, so this timer runs there and
            // ends the job even if the printer never answers.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (printLiveState != 2) {
                        printLiveState = 2;
                        if (printEndCallback != null)
                            printEndCallback.onDataInserted();
                    }
                }
            }, criticalPointPeriod);
        }
    }

    private void printBitmap(final Bitmap bitmap, final DataCallback printErrorCallback, final DataCallback printEndCallback) {
        printLiveState = 1;
        // Taken before the timeout is scheduled, so the timeout below can compare it with printJob
        // when it fires.
        final int job = ++printJob;
        ArrayList<Bitmap> bitmaps = makeBitmap(bitmap);
        // makeBitmap always returns at least one strip, because count is never below 1, so get(0)
        // exists.
        startPrint(bitmaps, bitmaps.get(0), printEndCallback);
        if (criticalPointPeriod > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A timeout from an earlier job sees a newer printJob and does nothing; for
                    // the current job it reports the end only if neither end nor error has been
                    // reported yet.
                    if (job == printJob && printLiveState != 2) {
                        printLiveState = 2;
                        if (printEndCallback != null)
                            printEndCallback.onDataInserted();
                    }
                }
            }, criticalPointPeriod);
        }
    }

    private void startPrint(final ArrayList<Bitmap> bitmaps, Bitmap b, final DataCallback printEndCallback) {
        // Incremented before the printer callback runs, so inside that callback index equals the
        // number of strips already sent and bitmaps.get(index) is the next unsent strip.
        index++;
        mPrint.addImg(b);
        mPrint.addFeedPaper(0, 0);
        // Reset for each strip, so the timeout test in the callback measures this strip alone, not
        // the whole job.
        timeLap = new Date().getTime();
        // The longer feed is added only after the last strip, when index has reached the strip
        // count; earlier strips get a zero feed.
        if (bitmaps.size() == index) {
            mPrint.addFeedPaper(3, 0);
        }
        mPrint.start(new IPrinterListener.Stub() {
            @Override
            public void PrinterNotify(final int retCode) {
                printerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read fresh on each callback; it selects the error message below.
                        printerStatus = mPrint.getStatus();
                        long newTimeLap = new Date().getTime();
                        long printTime = newTimeLap - timeLap;
                        Log.d("PrinterUtil", "PRINTING TIME:" + printTime);
                        Log.d("PrinterUtil", "Printer Status: " + printerStatus);
                        Log.d("PrinterUtil", "Printer Notify retCode: " + retCode);
                        // A non-negative retCode counts as success. So does any result once a
                        // timeout is set and this strip has run at least that long. With a 5000 ms
                        // period, a strip that returns -1 after 6000 ms counts as printed instead
                        // of raising an error. The job ends only after the last strip.
                        if (printLiveState != 2 && (retCode >= 0 || criticalPointPeriod > 0 && printTime >= criticalPointPeriod)) {
                            // A successful strip that is not the last reports nothing; the
                            // chaining check further down starts the next one.
                            if (index >= bitmaps.size()) {
                                printLiveState = 2;
                                if (printEndCallback != null) {
                                    printEndCallback.onDataInserted();
                                }
                            }
                        } else {
                            // With printLiveState already 2 nothing is reported, so a failure
                            // arriving after the timeout has ended the job stays silent.
                            if (printLiveState != 2) {
                                printLiveState = 2;
                                switch (printerStatus) {
                                    case 5:
                                        printErrorCallback.onDataInserted("کاغذ پرینتر مچاله شده است.\n" +
                                                " لطفا رول کاغذ و درب پرینتر را چک نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 0:
                                        printErrorCallback.onDataInserted("کاغذ پرینتر تمام شده است. لطفا رول جدید قرار داده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 3:
                                        printErrorCallback.onDataInserted("بخاطر حرارت بالای ایجاد شده امکان ادامه پرینت وجود ندارد\n" +
                                                " لطفا کمی تامل نمایید و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 9:
                                        printErrorCallback.onDataInserted("دمای پرینتر پایین تر از حد مجاز آمده است. \n" +
                                                " لطفا دستگاه را به محیط گرم تری منتقل نموده و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 4:
                                        printErrorCallback.onDataInserted("ولتاژ مورد نیاز برای ادامه پرینت تامین نمی‌گردد.\n" +
                                                " لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 7:
                                        printErrorCallback.onDataInserted("بخاطر ولتاژ پایین پرینتر امکان لیفت هد ندارد. \n" +
                                                " لطفا دستگاه را به شارژ اتصال و جهت پرینت مجدد دکمه تایید را لمس نمایید.");
                                        break;
                                    case 6:
                                        printErrorCallback.onDataInserted("امکان پرینت همزمان دو رسید وجود ندارد.\n" +
                                                " لطفا تا اتمام پرینت رسید اول تامل نمایید سپس جهت پرینت رسید دوم دکمه تایید را لمس نمایید.");
                                        break;
                                    default:
                                        printErrorCallback.onDataInserted(String.format(Locale.ENGLISH,
                                                "خطا در هنگام پرینت (خطا %d، %d) \nلطفا جهت پرینت مجدد دکمه تایید را لمس نمایید.", printerStatus, retCode));
                                        break;
                                }
                            }
                        }
                        // Each strip's callback starts the next strip, so strips print strictly
                        // one after another. After the last strip, or a strip that fails, index
                        // goes back to 0 so the next job starts from the first strip again.
                        if (index < bitmaps.size() && (retCode >= 0 || criticalPointPeriod > 0 && printTime >= criticalPointPeriod)) {
                            startPrint(bitmaps,bitmaps.get(index), printEndCallback);
                        } else {
                            index = 0;
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the printer before each read and returns -1 when there is no printer or open returns a
     * negative value.
     */
    int getPrinterStatus() {
        if (mPrint != null && mPrint.open() >= 0) {
            return mPrint.getStatus();
        } else {
            return -1;
        }
    }
}
