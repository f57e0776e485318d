/*
 * Connects to a paired classic Bluetooth card reader over an RFCOMM socket and moves framed bytes
 * to and from it. The constructor waits for the adapter to turn on, picks the first bonded device
 * whose name starts with the given prefix, and calls connect, which starts a ConnectThread; it
 * then blocks on syncTag until that thread reports back, and retries once before failing. On
 * success connected wraps the socket in a ConnectedThread, and send, readHexStr and readOneByte
 * all go through it. The adapter, both thread references and the connection state are static, so
 * every instance shares one connection and stop on any instance tears it down.
 */
package com.telmero.android.ddl.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telmero.android.ddl.IConnect;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.impl.CardReaderManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

@SuppressLint("NewApi")
public class BTDeviceDriver implements IConnect {
    protected final static String TAG = "BlueToothBase";
    protected static final boolean D = true;

    /**
     * Service record UUID for the first socket attempt; the fallback in ConnectThread uses a fixed
     * channel instead.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Resolved once when the class loads, so CardReaderManager.appContext must be set before then;
     * a null adapter makes the constructor throw BT_NOT_AVAILABLE.
     */
    protected static BluetoothAdapter mAdapter = ((BluetoothManager) CardReaderManager.appContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

    /**
     * Static, so only the latest connect attempt and the latest connection are tracked across all
     * instances; connect replaces them and stop clears them.
     */
    private static ConnectThread mConnectThread;
    private static ConnectedThread mConnectedThread;
    /**
     * Written only through setState, which holds the lock of whichever instance calls it;
     * isConnected reads it without that lock.
     */
    private static int mState = BTDeviceDriver.STATE_DISCONNECTED;
    // Constants that indicate the current connection state
    protected static final int STATE_DISCONNECTED = 0;
    protected static final int STATE_CONNECTING = 1;
    protected static final int STATE_CONNECTED = 2;
    /**
     * Bytes received but not yet consumed by readHexStr; bytes after a completed frame stay here
     * for the next call. Starts empty.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(0);
    /**
     * Monitor the constructor waits on and ConnectThread notifies once its attempt ends, whether
     * it succeeded or not.
     */
    private Integer syncTag = 0;
    protected String deviceNamePrefix;

    @SuppressLint("NewApi")
    public BTDeviceDriver(String deviceNamePrefix) throws CardReaderException {
        this.deviceNamePrefix = deviceNamePrefix;
        if (mAdapter == null) {
            throw new CardReaderException(CardReaderException.ERROR_CODE.BT_NOT_AVAILABLE);
        }

        // Asks the user to turn Bluetooth on; FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from a context that is not an activity.
        if (!mAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBTIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CardReaderManager.appContext.startActivity(enableBTIntent);
        }
        int count = 0;
        // Polls every 100 ms for at most 21 rounds (count 0 to 20), about two seconds; nothing
        // notifies mAdapter, so each wait runs its full time, and if the adapter is still off the
        // code carries on and getBondedDevices decides.
        while (!mAdapter.isEnabled() && count <= 20) {
            synchronized (mAdapter) {
                try {
                    Log.d(TAG, "mAdapter.wait(100) " + count);
                    mAdapter.wait(100);
                } catch (InterruptedException e) {
                    continue;
                } finally {
                    count++;
                }
            }
        }
        Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();


        // If there are paired devices
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                Log.d(TAG, "Name[" + device.getName() + "] Address[" + device.getAddress() + "]");
                if (device.getName() == null || !device.getName().startsWith(deviceNamePrefix)) {
                    continue;
                }

                // connect runs while syncTag is held, so ConnectThread's notifyAll, which also
                // needs syncTag, can only happen after wait has released it and cannot be missed.
                synchronized (syncTag) {
                    connect(device);
                    try {
                        syncTag.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // One retry follows a failed first attempt; a second failure throws
                // BT_CONNECT_FAILED.
                if (!isConnected()) {
                    Log.d(TAG, "Connect again!!!! Name[" + device.getName() + "] Address[" + device.getAddress() + "]");
                    synchronized (syncTag) {
                        connect(device);
                        try {
                            syncTag.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isConnected()) {
                        throw new CardReaderException(CardReaderException.ERROR_CODE.BT_CONNECT_FAILED);
                    }
                }
                Log.d(TAG, "CONNECTION OK");
                return;
            }
            // Reached when bonded devices exist but none has a name starting with the prefix.
            throw new CardReaderException(CardReaderException.ERROR_CODE.BT_NAME_NO_FOUND);
        } else {
            throw new CardReaderException(CardReaderException.ERROR_CODE.BT_NO_PAIRED_DEVICE);
        }

    }

    /**
     * Tears down any earlier attempt or connection first. Holding this lock until
     * setState(STATE_CONNECTING) means the thread's connected call or its failure setState, both
     * needing the same lock, run afterwards, so CONNECTING never overwrites their result.
     */
    private synchronized void connect(BluetoothDevice device) throws CardReaderException {
        Log.d(TAG, "Start to Connect to device [" + device + "]. Stop current");
        stop();
        Log.d(TAG, "new ConnectThread for device[" + device + "]");
        mConnectThread = new ConnectThread(device);
        Log.d(TAG, "Start the thread to connect with the given device");
        mConnectThread.start();

        setState(STATE_CONNECTING);
    }

    /**
     * Called from ConnectThread once the socket is open; a failure to get the streams throws back
     * into connectBtSocket, which closes the socket. Dropping mConnectThread afterwards means stop
     * closes this socket only through ConnectedThread.
     */
    private synchronized void connected(BluetoothSocket socket) throws CardReaderException {
        Log.d(TAG, "connected. Set mConnectedThread");
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        setState(STATE_CONNECTED);
        Log.d(TAG, "socket pased into mConnectedThread, mConnectThread is no used from now on");
        mConnectThread = null;
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop");
        if (mConnectThread != null) {
            if (D) Log.d(TAG, "Cancel any thread attempting to make a connection");
            mConnectThread.cancel();
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            Log.d(TAG, "Cancel any thread currently running a connection");
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // wait(200) releases this lock while the sockets close so other synchronized calls can
        // run; it is skipped when already disconnected.
        if (isConnected()) {
            try {
                Log.d(TAG, "this.wait(200)");
                this.wait(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        setState(STATE_DISCONNECTED);
    }

    /**
     * final, so the GATT callback in BLEDevice updates this same static state through the same
     * logging path.
     */
    protected final synchronized void setState(int state) {
        Log.d(TAG, "setState() " + mState + "(" + getStateString(mState) + ") -> " + state + "(" + getStateString(state) + ")");
        mState = state;
    }

    private String getStateString(int state) {
        return state == STATE_DISCONNECTED ? "STATE_DISCONNECTED"
                : state == STATE_CONNECTING ? "STATE_CONNECTING"
                : state == STATE_CONNECTED ? "STATE_CONNECTED"
                : "UNKNOWN";
    }

    /**
     * With no connection mConnectedThread is null and the failure surfaces as BT_CONNECT_FAILED;
     * an IOException during the write is caught inside write, which stops the driver instead of
     * throwing.
     */
    public void send(byte[] command) throws CardReaderException {
        try {
            mConnectedThread.write(command);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CardReaderException(CardReaderException.ERROR_CODE.BT_CONNECT_FAILED);

        }
    }

    /**
     * @return boolean true if connected, false otherwise
     */
    @Override
    public final boolean isConnected() {
        Log.d(TAG, "isConnected() " + mState + "(" + getStateString(mState) + ")");
        return (STATE_CONNECTED == mState);
    }

    /**
     * Returns the next frame as hex, from the last start byte up to and including the one byte
     * after end, or null on timeout or disconnect. timerA bounds the wait for first data; each
     * arriving chunk resets the deadline to now plus timerB. Example with start 0x02 and end 0x03:
     * bytes 02 41 03 5A give the hex of all four. A frame over 1024 bytes throws
     * BufferOverflowException.
     */
    @Override
    public String readHexStr(byte start, byte end, long timerA, long timerB) {
        ByteBuffer buff = ByteBuffer.allocate(1024);
        boolean isEnd = false;
        Date currentDate = new Date();
        long currentMillis = currentDate.getTime() + timerA;
        String result = null;

        while (((currentMillis - currentDate.getTime()) > 0) && result == null) {
            // Leftover bytes from an earlier call or chunk are scanned before any new read.
            while (readBuffer.remaining() > 0) {
                byte curByte = readBuffer.get();
                if (!isEnd) {
                    if (curByte == start) {
                        // Each start byte discards what was collected, so leading noise and
                        // earlier partial frames are dropped.
                        buff.clear();
                    } else if (curByte == end) {
                        isEnd = true;
                    }
                    buff.put(curByte);
                } else {
                    buff.put(curByte);
                    buff.flip();
                    byte[] data = new byte[buff.remaining()];
                    buff.get(data, 0, data.length);
                    result = PacketUtil.asHex(data,
                            data.length);
                    break;
                }
            }
            if (result != null) {
                break;
            }
            byte[] inBuffer = new byte[1024];
            ConnectedThread connectedThread = mConnectedThread;
            // Snapshot so the null check and the read use the same reference even if stop clears
            // the field meanwhile; -1 means disconnected and ends the read with null.
            int len = connectedThread == null ? -1 : connectedThread.read(inBuffer);
            if (len == -1) {
                result = null;
                break;
            } else if (len > 0) {
                // The old buffer is fully drained here, since the inner loop stops early only when
                // a frame completes, and that path has already left the outer loop.
                readBuffer = ByteBuffer.allocate(1024);
                currentDate = new Date();
                currentMillis = currentDate.getTime() + timerB;
                readBuffer.put(inBuffer, 0, len);
                readBuffer.flip();
            }

            // Refreshes the clock for the deadline test; read returns 0 instead of blocking when
            // nothing is waiting, so the loop polls again at once.
            currentDate = new Date();
        }


        return result;
    }


    /**
     * This thread runs while attempting to make an outgoing connection with a
     * device. It runs straight through; the connection either succeeds or
     * fails.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device)
        //constructor
        {
            Log.d(TAG, "ConnectThread Constructor");
            this.setName("BTConnectThread");
            this.device = device;
        }

        /**
         * Tries the service-record socket first and, if that throws, a socket on channel 11
         * created by reflection through createRfcommSocket; however it ends, the finally block
         * wakes the constructor waiting on syncTag.
         */
        public void run() {
            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            //try to connect on each known protocol

            BluetoothSocket tmp = null;
            try {
                try {
                    tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
                    connectBtSocket(tmp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "connecting through createRfcommSocketToServiceRecord(" + MY_UUID + ") failed", e);
                    int channel = 11;
                    try {
                        final Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                        tmp = (BluetoothSocket) m.invoke(device, channel);
                        connectBtSocket(tmp);
                        Log.d(TAG, "!!!!!!!!!!AMP3000 Connected!!!!!!!!!");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.d(TAG, "connecting through createRfcommSocket(" + channel + ") failed", e);
                    }
                }
            } finally {
                synchronized (syncTag) {
                    try {
                        syncTag.notifyAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            mmSocket = tmp;
        }

        public void cancel() {
            // the socket is only set once run() has finished
            if (mmSocket == null) {
                return;
            }
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "close() of connect socket failed", e);
            }
        }

        private void connectBtSocket(BluetoothSocket btSocket)
                throws Exception {
            // Always cancel discovery because it will slow down a connection
            if (D) Log.d(TAG, "Always cancel discovery because it will slow down a connection");
            mAdapter.cancelDiscovery();

            try {
                Log.d(TAG, "start mmSocket.connect()");
                btSocket.connect();
                Log.d(TAG, "pass mmSocket.connect()");
                // connected needs the driver's lock, so it waits here while connect still holds
                // it.
                connected(btSocket);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "exception during connection", e);
                // On failure the state returns to DISCONNECTED and the socket is closed before
                // rethrowing, which lets run move on to the fallback socket.
                setState(STATE_DISCONNECTED);
                if (btSocket != null) {
                    try {
                        btSocket.close();
                    } catch (IOException e2) {
                        Log.d(TAG, "unable to close() socket during connection failure", e2);
                    }
                }

                throw e;
            }

        }
    }

    /**
     * This thread runs during a connection with a remote device. It handles all
     * incoming and outgoing transmissions.
     */
    private class ConnectedThread extends Thread {
        /**
         * Reads and writes run on the calling thread, not on this thread, through read and write
         * below.
         */
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private final BluetoothSocket mmSocket;

        public ConnectedThread(BluetoothSocket socket) throws CardReaderException {
            Log.d(TAG, "create ConnectedThread");
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
                throw new CardReaderException(CardReaderException.ERROR_CODE.BT_CONNECT_FAILED);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        /**
         * Reads only what available() reports, so it returns 0 when nothing is waiting, the byte
         * count when data arrived, and -1 after any Throwable, in which case it also stops the
         * driver; the return in finally makes that value the result.
         */
        public int read(byte[] inBuffer) {
            int leng = 0;
            try {
                if (mmInStream.available() > 0) {
                    leng = mmInStream.read(inBuffer);
                }
                if (leng > 0) {


                    Log.v(TAG, "read buffer" + " length:" + leng);
                    Log.i(TAG, "R:" + PacketUtil.asHex(inBuffer, leng));

                }
            } catch (Throwable e) {
                Log.e(TAG, "disconnected", e);
                BTDeviceDriver.this.stop();
                leng = -1;
            } finally {
                return leng;
            }
        }

        /**
         * A failed write stops the driver instead of throwing, so callers see it only as a
         * disconnected state.
         */
        public void write(byte[] buffer) throws IOException {
            try {
                mmOutStream.write(buffer);
                Log.i(TAG, "S:" + PacketUtil.asHex(buffer, buffer.length));

            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
                BTDeviceDriver.this.stop();
            }
        }

        /**
         * Closing the socket is how stop ends the connection; the streams are not closed
         * separately.
         */
        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }

    @Override
    public byte readOneByte(long timeout) {
        byte[] buff = new byte[1];
        Date currentDate = new Date();
        long currentMillis = currentDate.getTime() + timeout;
        ConnectedThread connectedThread = mConnectedThread;
        while (new Date().getTime() < currentMillis && connectedThread != null && connectedThread.read(buff) == 0) ;
        return buff[0];
    }
}
