package base;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity that prints through the UBX terminal's own printing app, and the launch intent of
 * that app once it is found.
 */
public final class ContextHolder {
    public final Activity host;
    public Intent launchIntent;

    public ContextHolder(Activity host) {
        this.host = host;
    }
}
