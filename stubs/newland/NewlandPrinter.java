// Stand-in for the Newland POS printer the print screen uses (a device, not served here): a printer that is present
// and idle; each bitmap it prints is written as a PNG under java.io.tmpdir/printed.
package newland;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NewlandPrinter {
    /** 0 when the bitmap was printed, -1 when it could not be. */
    public int printBitmap(Bitmap bitmap) throws android.os.RemoteException {
        File dir = new File(System.getProperty("java.io.tmpdir"), "printed");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "newland-" + System.currentTimeMillis() + ".png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
