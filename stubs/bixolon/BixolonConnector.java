// Stand-in for the Bixolon printer SDK's connector (a device, not served here): it connects to nothing.
package bixolon;

import android.content.Context;

public class BixolonConnector {
    public BixolonConnector(Context context) {
    }
}
