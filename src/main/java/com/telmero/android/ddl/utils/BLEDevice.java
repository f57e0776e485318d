/*
 * Finds a Bluetooth Low Energy card reader by name prefix and opens a GATT client to it.
 * getBLEDeviceInstance starts an LE scan and blocks for up to 2.5 seconds while onLeScan, called
 * from the scan, looks for a device whose name starts with the prefix and stores the new client in
 * the volatile mBluetoothGatt. The GATT callback then updates the connection state inherited from
 * BTDeviceDriver and logs service and characteristic events. stop closes and clears the client so
 * a later lookup scans again.
 */
package com.telmero.android.ddl.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.util.SparseArray;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.impl.CardReaderManager;

import java.util.UUID;

@SuppressLint("NewApi")
public final class BLEDevice extends BTDeviceDriver implements BluetoothAdapter.LeScanCallback {
    /**
     * Written by onLeScan on the scan callback thread and read by the waiting caller, hence
     * volatile; null means no reader matched yet or stop has closed the client.
     */
    private volatile BluetoothGatt mBluetoothGatt;

    public BLEDevice(String deviceNamePrefix) throws CardReaderException {
        super(deviceNamePrefix);
    }

    protected BLEDevice getBLEDeviceInstance() {
        BTDeviceDriver foundedIns = null;
        // An open client is reused without scanning.
        if (mBluetoothGatt == null) {
            mAdapter.startLeScan(this);
            synchronized (this) {
                try {
                    // Gives onLeScan up to 2.5 seconds to match; nothing here calls notify, so the
                    // wait ends by timeout or by an interruption, which just ends it early.
                    this.wait(2500);
                } catch (InterruptedException e) {
                    // ignore
                }
            }


            // Scanning is stopped here only on a miss, since a match already stopped it in
            // onLeScan; on a miss foundedIns stays null and null is returned.
            if (mBluetoothGatt == null) mAdapter.stopLeScan(this);
            else foundedIns = this;
        } else {
            foundedIns = this;
        }

        return (BLEDevice) foundedIns;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Holds only this one device, is rebuilt on each callback and feeds only the log line
        // below.
        SparseArray<BluetoothDevice> mDevices = new SparseArray<BluetoothDevice>();
        mDevices.put(device.hashCode(), device);

        Log.d("onLeScan", "List of devices = " + mDevices.toString());
        // unnamed devices are skipped
        if (mBluetoothGatt == null && device.getName() != null && device.getName().startsWith(deviceNamePrefix)) {
            // autoConnect true lets the stack connect whenever the reader comes in range. Results
            // can arrive again before stopLeScan takes effect; only the first match opens a
            // client.
            mBluetoothGatt = device.connectGatt(CardReaderManager.appContext, true, mGattCallback);
            mAdapter.stopLeScan(this);
        }
    }

    private static final UUID GENERIC_ACCESS_SERVICE = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");

    private static final UUID BATTERY_LEVEL_CHAR = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_NAME_CHAR = UUID.fromString("00002A00-0000-1000-8000-00805f9b34fb");

    /**
     * Only connection-state changes act on the driver, by updating the shared state that
     * isConnected reports; the other callbacks only log.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {


            // Service discovery is started once connected; its result reaches
            // onServicesDiscovered, which only logs the status.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                setState(BTDeviceDriver.STATE_CONNECTED);
                Log.i(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                Log.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setState(BTDeviceDriver.STATE_DISCONNECTED);
                Log.i(TAG, "Disconnected from GATT server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onServicesDiscovered Success " + status);

            } else {
                Log.d(TAG, "onServicesDiscovered received " + status);
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (DEVICE_NAME_CHAR.equals(characteristic.getUuid())) {
                    Log.d(TAG, "onCharacteristicRead Device Name is " + characteristic.getStringValue(0));

                } else {
                    Log.d(TAG, "onCharacteristicRead UUID " + characteristic.getUuid() + " == " + characteristic.getStringValue(0));
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Battery level changes are logged as a string built from the raw value bytes.
            if (BATTERY_LEVEL_CHAR.equals(characteristic.getUuid())) {
                Log.d(TAG, "Battery Level is " + new String(characteristic.getValue()));
            }
        }
    };

    @Override
    public byte readOneByte(long timeout) {
        byte[] result = new byte[1];
        return result[0];
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop");

        // Overrides the base stop, so it neither touches the socket threads nor changes the
        // connection state; clearing the field makes the next getBLEDeviceInstance scan again.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    @Override
    public void send(byte[] command) throws CardReaderException {

    }

    @Override
    public String readHexStr(byte start, byte end, long timerA, long timerB) {
        return null;
    }

}
