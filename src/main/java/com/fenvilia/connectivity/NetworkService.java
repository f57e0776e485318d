package com.fenvilia.connectivity;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.LogService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;

/**
 * Manages one TCP connection to a device. The connect attempt and then the read loop run on one
 * worker thread. The read loop pushes received chunks into the shared read queue and reports a
 * lost connection as JPOS_PS_OFF_OFFLINE.
 */
public class NetworkService {
	private static final String TAG = NetworkService.class.getSimpleName();

	// Constants that indicate the current connection state
	static final int STATE_NONE = 0; // we're doing nothing
	static final int STATE_CONNECTING = 1; // now initiating an outgoing
											// connection
	static final int STATE_CONNECTED = 2; // now connected to a remote device

	private final CommonService service;
	private String connectedAddress = null;
	private ConnectCallable connectCallable;
	private ConnectedThread connectedThread;
	private int state = STATE_NONE;
	/**
	 * Cleared on every disconnect path. Once it is false, the read loop stops after its next
	 * chunk.
	 */
	public volatile boolean bIsConnected = false;

	/**
	 * A single thread serves both the connect attempt and the read loop. A new attempt can only
	 * run once the previous read loop ends, and closing that loop's socket is what ends it.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	private final BlockingQueue<byte[]> readQueue;

	public NetworkService(CommonService service, BlockingQueue<byte[]> readQueue2) {
		this.service = service;
		readQueue = readQueue2;
		bIsConnected = false;
	}
	
	public void setConnectionFlag(boolean bFlag) {
			bIsConnected = bFlag;
	}

	private synchronized void setState(int state) {
		LogService.v(TAG,"setState() " + this.state + " -> " + state);
		this.state = state;
		switch(state) {
		case STATE_CONNECTING:
			LogService.v(TAG, "connecting...");
			break;
		case STATE_CONNECTED:
			LogService.v(TAG, "connected to " + connectedAddress);
			break;
		case STATE_NONE:
			LogService.v(TAG, "not connected");
			break;
		}

	}

	synchronized int getState() {
		return state;
	}

	/**
	 * Connect to a socket, a network service on another device
	 * 
	 * @param address
	 *            the InetAddress of the remote device
	 * @param port
	 *            socket port
	 * @param timeout
	 *            socket timeout
	 */
	public synchronized void connect(String address, int port, int timeout)
			throws InterruptedException, ExecutionException, IOException {
		LogService.v(TAG, "connect to: " + address + ":" + port + ":" + timeout);

		// Cancel any thread currently attempting a connection (if
		// STATE_CONNECTING)
		if (state == STATE_CONNECTING && connectCallable != null) {
			connectCallable.cancel();
			connectCallable = null;
		}

		// Cancel any ConnectedThread
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		// Start the thread to connect with the given device
		setState(STATE_CONNECTING);
		// The socket is created here, before submission, so cancel() can close it while call() is
		// still blocked in connect.
		connectCallable = new ConnectCallable(address, port, timeout);
		Socket socket;
		try {
			// This blocks while holding this object's lock, so write(), getState() and stop() on
			// other threads wait until the attempt ends or times out. A failure inside call()
			// arrives here as an ExecutionException.
			socket = executorService.submit(connectCallable).get();
		} catch (InterruptedException | ExecutionException e) {
			LogService.e(TAG, e.toString());
			// connection failed
			stop();
			throw e;
		}
		connectCallable = null;

		// Start the thread to manage the connection and perform transmissions
		connected(socket);
	}

	private class ConnectCallable implements Callable<Socket> {
		final Socket socket;
		final String address;
		final int port;
		final int timeout;

		public ConnectCallable(String address, int port, int timeout) throws IOException {
			this.address = address;
			this.port = port;
			this.timeout = timeout;
			socket = new Socket();
		}

		@Override
		public Socket call() throws Exception {
			LogService.i(TAG, "BEGIN connectCallable: " + socket);
			// Connect the device through the socket. This will block
			// until it succeeds or throws an exception
			try {
				InetSocketAddress remoteAddr = new InetSocketAddress(address, port);
				socket.connect(remoteAddr, timeout);
			} catch (IOException e) {
				LogService.e(TAG, e.toString());
				// Close the socket
				try {
					socket.close();
				} catch (IOException e2) {
					LogService.e(TAG, "unable to close() socket during connection failure", e2);
				}
				LogService.v(TAG, "Unable to connect device");
				throw e;
			}
			return socket;
		}

		void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				LogService.e(TAG, "close() of connect socket failed", e);
			}
		}
	}

	/**
	 * Start the ConnectedThread to begin managing a network connection
	 * 
	 * @param socket
	 *            The Socket on which the connection was made
	 */
	private synchronized void connected(Socket socket) throws InterruptedException {

		// Drop the reference to the callable that completed the connection
		if (connectCallable != null) {
			connectCallable = null;
		}

		// Cancel any thread currently running a connection
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		// Start the thread to manage the connection and perform
		// transmissions
		connectedThread = new ConnectedThread(socket);
		executorService.execute(connectedThread);
		// InetAddress.toString() gives the form "hostname/address". It is used only in log text.
		connectedAddress = socket.getInetAddress().toString();
		setState(STATE_CONNECTED);
	}

	public synchronized void stop() {
		LogService.v(TAG, "stop to " + connectedAddress);
		
		bIsConnected = false;
		
		// Sockets are closed before the executor shuts down because interrupting a thread does not
		// unblock a pending socket read or connect. Closing the socket makes that call throw and
		// return.
		if (connectCallable != null) {
			connectCallable.cancel();
			connectCallable = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		
		executorService.shutdownNow();
		try {
			// Polls in 100 ms steps until the worker thread has exited, so no read loop outlives
			// stop().
			while (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS)) {
			}
		} catch (InterruptedException e) {
			LogService.e(TAG, e.toString());
		}
		executorService = Executors.newSingleThreadExecutor();
		setState(STATE_NONE);
	}


	/**
	 * Write to the ConnectedThread while holding this service's lock
	 * 
	 * @param out
	 *            The bytes to write
	 * @see ConnectedThread#write(byte[])
	 */
	public void write(byte[] out) {
		// Create temporary object
		ConnectedThread r;
		// Synchronize a copy of the ConnectedThread
		synchronized (this) {
			// STATE_CONNECTED is only set after connectedThread is assigned, and stop() clears
			// both under this lock, so r is non-null here. Bytes passed in while not connected are
			// dropped without notice.
			if (state != STATE_CONNECTED) {
				return;
			}
			r = connectedThread;
			// The write runs under the lock, so writes never interleave with each other or with
			// connect() and stop().
			r.write(out);
		}
	}

	/**
	 * This thread runs during a connection with a remote device. It handles all incoming and outgoing
	 * transmissions.
	 */
	private class ConnectedThread extends Thread
	
	{
		final Socket socket;
		final InputStream inputStream;
		final OutputStream outputStream;


		public ConnectedThread(Socket socket1) {
			LogService.v(TAG, "create ConnectedThread");
			socket = socket1;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			// Get the socket input and output streams
			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e) {
				LogService.e(TAG, "temp sockets not created", e);
			}

			inputStream = tmpIn;
			outputStream = tmpOut;
			// This is set even when the streams could not be obtained. In that case run() sees the
			// null stream and reports offline at once.
			bIsConnected = true;
		}

		public void run() {
			LogService.i(TAG, "BEGIN connectedThread");

			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// Keep listening to the InputStream while connected
			while (!Thread.currentThread().isInterrupted()) {
				try {
					if (inputStream == null) {
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						break;
					}

					// Blocks until the first byte arrives. A result of -1 means the peer closed
					// the connection.
					int ret = inputStream.read();

					// Disconnected
					if (ret == -1) {
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						break;
					}

					// Whatever else is already buffered goes into the same chunk. With 5 bytes
					// available the chunk is 6 bytes: the byte just read at index 0, then 5 more
					// from index 1. With 0 available, the single read of length 0 returns 0 and
					// the chunk holds one byte.
					int cnAvailable = inputStream.available();
					byte[] rdbuf = new byte[cnAvailable + 1];
					rdbuf[0] = (byte) ret;
					int nReaded = 0;
					do {
						int nRead = inputStream.read(rdbuf, nReaded + 1, cnAvailable - nReaded);

						// Disconnected
						if (nRead == -1) {
							bIsConnected = false;
							service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
							return;
						}
						nReaded += nRead;
					} while (nReaded < cnAvailable);

					LogService.dumpEx("[" + connectedAddress + "->HOST]", rdbuf, 128);
					readQueue.put(rdbuf);

					// Lets setConnectionFlag(false) end the loop, but only after another chunk has
					// arrived.
					if(!bIsConnected)
						break;

				} catch (IOException | InterruptedException e) {
					LogService.e(TAG, "disconnected : " + e.toString());
					LogService.v(TAG, "setPowerState(JposConst.JPOS_PS_OFF_OFFLINE)");

					bIsConnected = false;
					service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);

					break;
				}
			}//while
		}

		/**
		 * Write to the connected OutputStream.
		 * 
		 * @param buffer
		 *            The bytes to write
		 */
		void write(byte[] buffer) {
			
			// Output is sent in blocks of at most 2048 bytes, flushed after each one. For example,
			// 5000 bytes go out as 2048, 2048 and 904.
			int nWriteBlockSize = 1024 * 2;

		
			int nPos = 0;
			try {

				while(true) {
					int nWrite = buffer.length-nPos;
					if(nWrite > nWriteBlockSize)
						nWrite = nWriteBlockSize;
					
					outputStream.write(buffer, nPos, nWrite);
					outputStream.flush();

					nPos += nWrite;

					if (nPos >= buffer.length)
						break;

					Thread.sleep(0);

					// Reports offline if the state changed from STATE_CONNECTED between blocks.
					if(state!=STATE_CONNECTED) {
						LogService.e(TAG, "Device connection loss");
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
					}

				}
			
				
				LogService.dumpEx("[HOST->"+connectedAddress + "]", buffer, 128);
			} catch (IOException | InterruptedException e) {
				LogService.e(TAG, "Exception during write", e);
				bIsConnected = false;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			} 
		}
		
		

		public void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				LogService.e(TAG, "close() of connect socket failed", e);
			}
		}
	}


}
