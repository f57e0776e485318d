package connections;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pritator.zarinapp.ActivityPrint;

import newland.NewlandPrinter;

/**
 * The link to a terminal's print service. Kind 2 is the print screen's smart POS service: once
 * bound, the screen prints through the terminal's printer; when the service goes away it has none.
 */
public final class PosServiceConnection implements ServiceConnection {
    public final int kind;
    public final Object target;

    public PosServiceConnection(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        if (kind == 2) {
            ((ActivityPrint) target).newlandPrinter = new NewlandPrinter();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (kind == 2) {
            ((ActivityPrint) target).newlandPrinter = null;
        }
    }
}
