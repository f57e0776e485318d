// Stand-in for the SZZT POS SDK's printer listener (com.szzt.sdk.device.aidl, a device SDK, not served here).
package com.szzt.sdk.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinterListener extends IInterface {
    void PrinterNotify(int retCode) throws RemoteException;

    abstract class Stub extends Binder implements IPrinterListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
