// Stand-in for the SZZT POS SDK's printer (com.szzt.sdk.device.printer, a device, not served here): a printer that
// is present and idle. What it is given is written as a PNG under java.io.tmpdir/printed, then the listener hears 0.
package com.szzt.sdk.device.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.RemoteException;
import com.szzt.sdk.device.aidl.IPrinterListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Printer {
    private static final int STATUS_READY = 1;
    private static final int STATUS_CLOSED = 242;

    private final List<Bitmap> lines = new ArrayList<>();
    private int status = STATUS_CLOSED;

    public int open() {
        status = STATUS_READY;
        return 0;
    }

    public void close() {
        status = STATUS_CLOSED;
    }

    public int getStatus() {
        return status;
    }

    public int addImg(Bitmap bitmap) {
        lines.add(bitmap);
        return 0;
    }

    /** Feeds the paper by the given number of lines (drawn as blank space). */
    public int addFeedPaper(int lineCount, int mode) {
        if (lineCount > 0) {
            Bitmap blank = Bitmap.createBitmap(1, lineCount * 24, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.WHITE);
            lines.add(blank);
        }
        return 0;
    }

    public int start(IPrinterListener listener) {
        int result = write();
        lines.clear();
        try {
            listener.PrinterNotify(result);
        } catch (RemoteException e) {
            return -1;
        }
        return result;
    }

    private int write() {
        int width = 1;
        int height = 0;
        for (Bitmap line : lines) {
            width = Math.max(width, line.getWidth());
            height += line.getHeight();
        }
        Bitmap page = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(page);
        int top = 0;
        for (Bitmap line : lines) {
            canvas.drawBitmap(line, 0, top, null);
            top += line.getHeight();
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "printed");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "szzt-" + System.currentTimeMillis() + ".png"))) {
            return page.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
