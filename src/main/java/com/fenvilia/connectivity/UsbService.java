/*
 * Finds an attached USB device with the expected vendor ID and a bidirectional printer-class
 * interface, opens and claims it, and starts a WaiterThread on that connection. The thread reads
 * from the bulk IN endpoint into the shared read queue, while write() sends data out over the bulk
 * OUT endpoint in blocks. The static connection flag ties these together: the thread's constructor
 * sets it, and failures or disconnect() clear it. The reader loop ends when it sees the flag
 * cleared. connect() must succeed before write() does anything.
 */
package com.fenvilia.connectivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.BXLUtility;
import com.fenvilia.util.LogService;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

import jpos.JposConst;

public class UsbService {
	private static final String TAG = UsbService.class.getSimpleName(); 
	
	private static final int VENDOR_ID = 0x1504;
	private static final int INTERFACE_CLASS = 7; /* Printer Class */
	private static final int INTERFACE_SUBCLASS = 1; /* Printer Sub Class */
	private static final int INTERFACE_PROTOCOL = 2; /* Bi-directional */
	/**
	 * Static, so one value is shared by every UsbService instance and its threads, not kept per
	 * connection.
	 */
	public static boolean bIsConnected = false;
	
	private final UsbManager usbManager;
	private final CommonService service;
	private final BlockingQueue<byte[]> readQueue;
	
	private UsbDeviceConnection usbDeviceConnection;
	private UsbInterface usbInterface;
	private WaiterThread waiterThread;

	public UsbService(Context context, CommonService service, BlockingQueue<byte[]> readQueue) {
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		this.service = service;
		this.readQueue = readQueue;
		 bIsConnected = false;
	}
	
	public void setConnectionFlag(boolean bFlag) {
		bIsConnected = bFlag;
	}
	
	/**
	 * Each device is checked in turn. A device with no matching interface gives null, and
	 * setUsbInterface returns false for it, so the loop moves on. Any IllegalArgumentException
	 * from the WaiterThread constructor propagates out of here.
	 */
	void connect() throws Exception {
		for(Map.Entry<String, UsbDevice> deviceEntry : usbManager.getDeviceList().entrySet()) {
			UsbDevice device = deviceEntry.getValue();
			UsbInterface intf = findUsbInterface(device);
			if(setUsbInterface(device, intf)) {
				break;
			}
		}

		if (usbDeviceConnection == null) {
			throw new Exception("open failed");
		}
	}

	/**
	 * The flag is cleared before teardown, so the reader leaves its loop at its next check after a
	 * transfer returns.
	 */
	void disconnect() {
		bIsConnected = false;
		setUsbInterface(null, null);
	}
	
	private UsbInterface findUsbInterface(UsbDevice device) {
		LogService.v(TAG, "findUsbInterface(" + device + ")");

		if (device.getVendorId() != VENDOR_ID) {
			return null;
		}

		// The first interface whose class, subclass and protocol all match is used; the rest are
		// ignored.
		for (int i = 0, count = device.getInterfaceCount(); i < count; i++) {
			UsbInterface intf = device.getInterface(i);
			if (intf.getInterfaceClass() != INTERFACE_CLASS) {
				continue;
			}
			if (intf.getInterfaceSubclass() != INTERFACE_SUBCLASS) {
				continue;
			}
			if (intf.getInterfaceProtocol() != INTERFACE_PROTOCOL) {
				continue;
			}
			return intf;
		}

		return null;
	}


	/**
	 * Any current connection is always released and closed first, so passing two nulls just tears
	 * down. On success this returns true right after starting a new reader thread.
	 */
	private boolean setUsbInterface(UsbDevice device, UsbInterface intf) {
         
        // exists current connection
        if (usbDeviceConnection != null) {
            if (usbInterface != null) {
                usbDeviceConnection.releaseInterface(usbInterface);
                usbInterface = null;
            }
            usbDeviceConnection.close();
            usbDeviceConnection = null;
        }
      
        // set device
        if (device != null && intf != null) {
            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection != null) {
                LogService.v(TAG, "open succeeded");
                if (connection.claimInterface(intf, true)) {
                    LogService.v(TAG, "claim interface succeeded");
                    usbDeviceConnection = connection;
                    usbInterface = intf;
                  waiterThread = new WaiterThread(usbDeviceConnection, usbInterface);
                  LogService.v(TAG, "call start");
                   waiterThread.start();
                   return true;
                } else {
                    LogService.v(TAG, "claim interface failed");
                    connection.close();
                }
            } else {
                LogService.v(TAG, "open failed");
            }
        }
        // The old reader is interrupted only when no connection is left, meaning after teardown or
        // a failed open or claim.
        if (usbDeviceConnection == null) {
            if (waiterThread != null) {
                waiterThread.interrupt();
                waiterThread = null;
            }
        }
        return false;
    } 
	
	/**
	 * Data is silently dropped if no reader thread exists, meaning connect() never succeeded.
	 */
	void write(byte[] buffer) {
		if (waiterThread != null) {
			waiterThread.write(buffer);
		}
	}
	
	private class WaiterThread extends Thread {
		final UsbDeviceConnection deviceConnection;
		final String			  serial;
		final UsbEndpoint		  endpointOut;
		final UsbEndpoint		  endpointIn;
		final int MAX_PACKET_SIZE = 1024 * 2;
		
		public WaiterThread(UsbDeviceConnection connection, UsbInterface iface) {
			deviceConnection = connection;
			serial = deviceConnection.getSerial(); 
			
	        UsbEndpoint epOut = null;
	        UsbEndpoint epIn = null;
			// look for our endpoints
			for (int i = 0; i < iface.getEndpointCount(); i++) {
				UsbEndpoint ep = iface.getEndpoint(i);
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
						epOut = ep;
					} else {
						epIn = ep;
					}
				}
			}

			if (epOut == null || epIn == null) {
				throw new IllegalArgumentException("not all endpoints found");
			}

			endpointOut = epOut;
			endpointIn = epIn;
			
			bIsConnected = true;
		}
		
		@SuppressLint("NewApi")
		void write(byte[] buf) {
			int nWriteBlockSize = 1024 * 2;

			
			int nPos = 0;
			try {

				while(true) {
					int nWrite = buf.length-nPos;
					if(nWrite > nWriteBlockSize)
						nWrite = nWriteBlockSize;
					
					// Each block has a 3000 ms timeout, and a negative result ends the write
					// and reports offline. Blocks are at most 2048 bytes, so 5000 bytes go
					// as 2048, 2048 and 904.
					int bytes = deviceConnection.bulkTransfer(endpointOut, buf, nPos, nWrite, 3000); 
		            if(bytes < 0) {
						LogService.e(TAG, "Exception during write");
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						return;
		            }
		            
					// The position moves by the count actually transferred, so a short transfer
					// sends the remainder on the next pass.
					nPos += bytes;

					if (nPos >= buf.length)
						break;

					Thread.sleep(1);
					
				}
				
				LogService.dumpEx("[HOST->PRINTER]", buf, 128);
			} catch (Exception e) {
				LogService.e(TAG, "Exception during write", e);
				bIsConnected = false;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			}
		}	
		
		/**
		 * The thread runs until it is interrupted, the transfer fails, the connection flag is
		 * cleared, or a queue put is interrupted.
		 */
		public void run() {
			byte[] buf = new byte[1024];
			while (true) {
				if (Thread.currentThread().isInterrupted()) {
					break;
				}

				
				try {
					// A timeout of 0 makes the read wait with no limit. A result of 0 bytes is
					// ignored and the loop reads again.
					int bytes = deviceConnection.bulkTransfer(endpointIn, buf, buf.length,0);
					
					if (bytes > 0) {
						// Only the bytes received are copied, so each queued array has exactly the
						// received length; 5 bytes read gives a 5-byte array.
						byte[] rdbuf = BXLUtility.copyOfRange(buf, 0, bytes);
						LogService.dumpEx("[PRINTER->HOST]", rdbuf, 128);
						readQueue.put(rdbuf);
					} else if (bytes < 0) {
						LogService.e(TAG,"[" + bytes+"] bulkTransfer(" + endpointIn +", " + buf + ", " + buf.length + ", " + 0+")");
						// Offline is reported only if the flag was still set, so it is not
						// reported twice when write() already cleared it.
						if (bIsConnected) {
							bIsConnected = false;
							service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						}
						break;
					}

					if(!bIsConnected)
					{	
						LogService.e(TAG, "Connection flag is false. Read thread terminated");
						// Data still queued is discarded once the connection is flagged down.
						readQueue.clear() ;
						break;
					}
					
				} catch (InterruptedException e) {
					LogService.e(TAG, e.toString());
					LogService.v(TAG, "setPowerState(JposConst.JPOS_PS_OFF_OFFLINE)");
					service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
					break;
				}
			}
		}

	}
}
