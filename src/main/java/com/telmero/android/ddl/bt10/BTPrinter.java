package com.telmero.android.ddl.bt10;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

/**
 * BP-10 printer. Bluetooth connection is encapsulated.
 */
public class BTPrinter {
	private static final String TAG = "BTPrinter";
	private static final long REPLY_TIMEOUT = 6000L; // milliseconds to wait for the printer's reply
	private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // Serial Port
																									// Profile
																									// service UUID
	
	// BP-10 printer specific commands, please refer to BP-10 user guide;
	private static final byte STX = 2;
	private static final byte ETX = 3;
	private static final byte ACK = 6;

	private static final byte PRINT_TEXT = 0x20;
	private static final byte PRINT_BARCODE = 0x21;
	private static final byte PRINT_IMAGE_SECTOR = 0x22;
	private static final byte PRINT_IMAGE_FROM_FLASH = 0x23;
	private static final byte WRITE_IMAGE_SECTOR_TO_FLASH = 0x24;
	private static final byte PRINT_PAPER_FEED = 0x25;

	private static int seq_number = 0;
	private String deviceName = null;
	private BluetoothSocket btSocket = null;
	private OutputStream outStream = null;
	private InputStream inStream = null; // Used to receive data
	
	/**
	 * Constructor: BT connection is established here.
	 * 
	 * @param deviceNameFilter Currently unused; the first paired device whose name contains "BP10-" is used.
	 */
	@SuppressLint("NewApi")
	public BTPrinter(String deviceNameFilter) {

		String address = null;
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

		// Takes the first bonded device whose name contains "BP10-"; the constructor argument
		// plays no part.
		for (BluetoothDevice bt : pairedDevices) {
			if (bt.getName() != null && bt.getName().contains("BP10-")) {
				address = bt.getAddress();
				deviceName = bt.getName();
				break;
			}
		}

		if (address == null) {
			Log.d(TAG, "Bluetooth Printer Not Found.");
			return;
		}

		// look up the device by its MAC address
		BluetoothDevice btDevice = btAdapter.getRemoteDevice(address);

		try { // Initiation of BT Socket according to SDK Version
			// Tries an insecure RFCOMM socket on API 10 and later, then falls back to the secure
			// one if that did not produce a socket.
			if (Build.VERSION.SDK_INT >= 10) {
				try {
					btSocket = btDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
				} catch (Exception e) {
				}
			}
			if (btSocket == null) // insecure socket unavailable
				btSocket = btDevice.createRfcommSocketToServiceRecord(MY_UUID);

		} catch (IOException btSockConnoFail) {
			Log.d(TAG, "Failed to create bluetooth socket.");
		}
		// Cancel discovery so it will not slow down the connection
		btAdapter.cancelDiscovery();
		if (btSocket == null)
			return;

		try {
			// Discovery is cancelled first because it slows down this blocking connect.
			btSocket.connect(); // the time-consuming task
		} catch (Exception socketBusy) {
			Log.d(TAG, "Failed to connect to printer.");
			try {
				btSocket.close();
			} catch (Exception socketFailed) {
			}
			return;
		}
		// Busy-waits until the socket reports a connection.
		while (!btSocket.isConnected()) {
			// wait
		}
		try {
			// Pauses 400 ms after connecting before the streams are taken.
			Thread.sleep(400);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		try {
			outStream = btSocket.getOutputStream();
			inStream = btSocket.getInputStream();

		} catch (IOException opStreamFail) {

		}
		Log.d(TAG, "Connected to " + deviceName + ".");
	}
	
	/**
	 * Feed paper
	 * 
	 * @param inputMM This parameter is converted to lines of paper fed, sent in commands of at most 999 lines ( = 249.75 mm) each.
	 * @return Command sending result
	 */
	public boolean feedPaper(int inputMM) { // inputMM: milimeters to be fed. Each line of paper is 0.25mm.
		// Max lines per feed command : 999 (~249.75mm)
		final int LINES_PER_FEED = 999;
		
		// Each line is 0.25 mm, so 300 mm gives 1200 lines, sent as 999 then 201.
		int lines = inputMM * 4; // 4 lines per milimeter.
		
		byte[] buffer = null;
		boolean result = false;
		// The loop runs at least once, so an input of 0 still sends one feed command of 0 lines.
		do {
			int linesPerfeed = lines > LINES_PER_FEED ? LINES_PER_FEED : lines;
			lines -= linesPerfeed;
			// The line count is sent as ASCII decimal digits.
			byte[] distBuffer = ("" + linesPerfeed).getBytes();

			buffer = Wrap_Command(PRINT_PAPER_FEED, distBuffer);
			result = Bluetooth_Send(buffer);
			if (!result) {
				break;
			}
			
			Log.d(TAG, linesPerfeed + " lines Paper Fed.");
		} while (lines > 0);

		// Returns the result of the last command sent, which is false as soon as one fails.
		return result;
	}
	
	/**
	 * Print plain text. 
	 * 
	 * @param content Plain text string.
	 * @return Command sending result
	 */
	public boolean printText(String content) {
		byte[] buffer = null;
		
		buffer = Wrap_Command(PRINT_TEXT, content.getBytes());
		boolean result = Bluetooth_Send(buffer);
		
		if (result) {
			Log.d(TAG, "Text Sent.");
		}
		
		return result;
	}
	
	/**
	 * Print barcode.
	 *  
	 * @param content Barcode string. Barcodes longer than 11 characters are not sent. Please refer to BP-10 user guide and SDK user guide.
	 * @return Command sending result.
	 */
	public boolean printBarcode(String content) {
		byte[] buffer = null;
		boolean result = false;
		
		// Longer barcodes return false without sending anything.
		if (content.length() <= 11) {
			buffer = Wrap_Command(PRINT_BARCODE, content.getBytes());
			result = Bluetooth_Send(buffer);
			
			if (result) {
				Log.d(TAG, "Barcode Sent.");
			}
		}
		else {
			Log.d(TAG, "Barcode is too long.");
		}
		
		return result;
	}
	
	/**
	 * Print a web view content.
	 * 
	 * @param wv WebView containing the content to be shown.
	 */
	public void printHtml(WebView wv) {
		Log.d(TAG, "webView.getWidth() " + wv.getMeasuredWidth() + " webView.getHeight()"
				+ wv.getMeasuredHeight());
		
		Bitmap bitmap = Bitmap.createBitmap(wv.getMeasuredWidth(),
				wv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Draws the WebView at its measured size into a bitmap, which is then printed as an image.
		wv.draw(canvas);

		printImage(bitmap);
	}
	
	/**
	 * Frame layout is STX, two command digits, one sequence digit, data, ETX, LRC, so the buffer
	 * is always dat.length + 6 bytes.
	 */
	private byte[] Wrap_Command(byte cmd, byte[] dat) { // Frame: STX, command, sequence number, data, ETX, LRC
		byte[] buffer = new byte[dat.length + 6];
		int ptr = 0;
		buffer[ptr++] = STX;
		// The command byte goes out as two ASCII digits, one per nibble, so 0x22 becomes '2','2';
		// this only gives digits for nibbles 0 to 9.
		buffer[ptr++] = (byte) ((cmd >> 4) + '0');
		buffer[ptr++] = (byte) ((cmd & 0x0F) + '0');
		// The sequence number is a single ASCII digit cycling '0' to '9'; it is static, so every
		// instance shares one counter.
		buffer[ptr++] = (byte) (seq_number++ + '0');
		if (seq_number == 10)
			seq_number = 0;
		for (int i = 0; i < dat.length; i++)
			buffer[ptr++] = dat[i];
		buffer[ptr++] = ETX;
		byte lrc = 0;
		// The LRC is the XOR of every byte after STX up to and including ETX.
		for (int i = 1; i <= ptr - 1; i++)
			lrc ^= buffer[i];
		buffer[ptr++] = lrc;

		return buffer;
	}
	
	/**
	 * Print bitmap image.
	 * 
	 * @param input_bitmap Image bitmap to be shown.
	 * @return Command sending result.
	 */
	public boolean printImage(Bitmap input_bitmap) {
		LinkedList<byte[]> lst = new LinkedList<byte[]>();
		
		int Bitmap_Width = 384;
		int pixel[] = new int[input_bitmap.getWidth() * input_bitmap.getHeight()];
		input_bitmap.getPixels(pixel, 0, input_bitmap.getWidth(), 0, 0,
				input_bitmap.getWidth(), input_bitmap.getHeight());
		// Scales to the 384 pixel print width; a 512 x 300 bitmap becomes 384 x 225.
		int Bitmap_Height = input_bitmap.getHeight() * Bitmap_Width / input_bitmap.getWidth();// Preserve aspect ratio.  
		Bitmap tmp_bitmap;
		if (input_bitmap.getWidth() != Bitmap_Width) {
			tmp_bitmap = Bitmap.createScaledBitmap(input_bitmap, Bitmap_Width,
					Bitmap_Height, true);
		} else {
			// The same-width case still works on a new mutable copy, so the thresholding below
			// never changes the caller's bitmap.
			tmp_bitmap = Bitmap.createBitmap(input_bitmap.getWidth(),
					input_bitmap.getHeight(), input_bitmap.getConfig());
			tmp_bitmap.setPixels(pixel, 0, input_bitmap.getWidth(), 0, 0,
					input_bitmap.getWidth(), input_bitmap.getHeight());
		}
		
		int Img_Print_Width = Bitmap_Width;
		int Img_Print_Height = Bitmap_Height;
		
		for (int j = 0; j < Img_Print_Width; j++) {
			for (int k = 0; k < Img_Print_Height; k++) {
				int tmp_pixel = tmp_bitmap.getPixel(j, k);
				int r = (tmp_pixel >> 16) & 0xFF;
				int g = (tmp_pixel >> 8) & 0xFF;
				int b = tmp_pixel & 0xFF;
				// A pixel prints black only if all three channels are below 100; everything else,
				// including mid-grey, becomes white.
				if ((r < 100) && (g < 100) && (b < 100)) {
					tmp_bitmap.setPixel(j, k, 0xFF000000);
				} else {
					tmp_bitmap.setPixel(j, k, 0xFFFFFFFF);
				}
			}
		}
		
		int Bitmap_Size = Bitmap_Width * Bitmap_Height / 8;
		byte[] img_buffer = new byte[Bitmap_Size];
		for (int y = 0; y < Bitmap_Size; y++) {
			img_buffer[y] = 0;
		}
		for (int y = 0; y < Bitmap_Height; y++) {
			for (int x = 0; x < Bitmap_Width; x++) {
				int tmp_pixel = tmp_bitmap.getPixel(x, y);
				if (tmp_pixel == 0xFF000000) {
					// Each row is 384 pixels, packed 8 per byte with the leftmost pixel in the
					// high bit, so a row is 48 bytes and the buffer holds 48 * height bytes.
					img_buffer[x / 8 + y * 48] |= 0x01 << (7 - (x % 8));
				}
			}
		}
		// 48 bytes encode to exactly 64 Base64 characters, so each pixel row becomes 64 characters
		// and no padding is ever needed.
		byte[] ImageBase64 = Base64.encode(img_buffer, Base64.NO_WRAP
				| Base64.NO_PADDING);
		// Each sector carries 42 rows (42 * 64 = 2688 characters); a height of 100 gives three
		// sectors of 42, 42 and 16 rows.
		int packets_number = (int) Math.ceil((double) Bitmap_Height / 42);
		for (int i = 0; i < packets_number; i++) {
			byte[] SendBuff = null;
			if ((i == (packets_number - 1)) && ((Bitmap_Height % 42)) != 0) {
				SendBuff = new byte[(Bitmap_Height % 42) * 64];
				for (int k = 0; k < (Bitmap_Height % 42) * 64; k++) {
					SendBuff[k] = ImageBase64[i * 64 * 42 + k];
				}
			}else{
				SendBuff = new byte[42 * 64];
				for (int k = 0; k < 42 * 64; k++) {
					SendBuff[k] = ImageBase64[i * 64 * 42 + k];
				}
			}
			lst.add(Wrap_Command(PRINT_IMAGE_SECTOR, SendBuff));
		}
		
		boolean final_result = true;
		// Sectors are sent in order and sending stops at the first one not acknowledged.
		for (byte[] cmd : lst) {
			final_result = Bluetooth_Send(cmd);
			if (!final_result) {
				break;
			}
		}
		
		if (final_result) {
			Log.d(TAG, "Image Sent.");
		}
		
		return final_result;
	}
	
	/**
	 * Stored a bitmap image in device internel flash memory.
	 * 
	 * @param input_bitmap Bitmap image to be stored.
	 * @param img_number The index in flash memory. Index must be below 32, otherwise nothing is sent.
	 * @return Command sending result.
	 */
	public boolean WriteImageToFlash(Bitmap input_bitmap, int img_number) {
		// BP-10 can only store max 32 images in its Flash memory
		boolean final_result = false;
		
		if (img_number < 32) {
			// two-digit index
			String padded = "0" + img_number;
			// Pads the index to two characters, so 5 becomes "05" and 31 stays "31".
			String Img_number = padded.substring(padded.length() - 2);
			
			LinkedList<byte[]> lst = new LinkedList<byte[]>();
			
			int Bitmap_Width = 384;
			int pixel[] = new int[input_bitmap.getWidth() * input_bitmap.getHeight()];
			input_bitmap.getPixels(pixel, 0, input_bitmap.getWidth(), 0, 0,
					input_bitmap.getWidth(), input_bitmap.getHeight());
			int Bitmap_Height = input_bitmap.getHeight() * Bitmap_Width / input_bitmap.getWidth();
			Bitmap tmp_bitmap;
			if (input_bitmap.getWidth() != Bitmap_Width) {
				tmp_bitmap = Bitmap.createScaledBitmap(input_bitmap, Bitmap_Width,
						Bitmap_Height, true);
			} else {
				tmp_bitmap = Bitmap.createBitmap(input_bitmap.getWidth(),
						input_bitmap.getHeight(), input_bitmap.getConfig());
						tmp_bitmap.setPixels(pixel, 0, input_bitmap.getWidth(), 0, 0,
					input_bitmap.getWidth(), input_bitmap.getHeight());
			}
		
			int Img_Print_Width = Bitmap_Width;
			int Img_Print_Height = Bitmap_Height;
			// The row number below is one ASCII digit, so at most 8 sectors of 42 rows (336 rows)
			// can be addressed.
			if(Img_Print_Height>336){
				Log.d(TAG, "Error : Image height larger than 336.");
				return final_result;
			}
			
			for (int j = 0; j < Img_Print_Width; j++) {
				for (int k = 0; k < Img_Print_Height; k++) {
					int tmp_pixel = tmp_bitmap.getPixel(j, k);
					int r = (tmp_pixel >> 16) & 0xFF;
					int g = (tmp_pixel >> 8) & 0xFF;
					int b = tmp_pixel & 0xFF;
					if ((r < 100) && (g < 100) && (b < 100)) {
						tmp_bitmap.setPixel(j, k, 0xFF000000);
					} else {
						tmp_bitmap.setPixel(j, k, 0xFFFFFFFF);
					}
				}
			}
			
			int Bitmap_Size = Bitmap_Width * Bitmap_Height / 8;
			byte[] img_buffer = new byte[Bitmap_Size];
			for (int y = 0; y < Bitmap_Size; y++) {
				img_buffer[y] = 0;
			}
			for (int y = 0; y < Bitmap_Height; y++) {
				for (int x = 0; x < Bitmap_Width; x++) {
					int tmp_pixel = tmp_bitmap.getPixel(x, y);
					if (tmp_pixel == 0xFF000000) {
						img_buffer[x / 8 + y * 48] |= 0x01 << (7 - (x % 8));
					}
				}
			}
			
			byte[] ImageBase64 = Base64.encode(img_buffer, Base64.NO_WRAP
					| Base64.NO_PADDING);
			int packets_number = (int) Math.ceil((double) Bitmap_Height / 42);
	
			for (int i = 0; i < packets_number; i++) {
				byte[] SendBuff = null;
				if ((i == (packets_number - 1)) && ((Bitmap_Height % 42)) != 0) {
					// Each flash sector starts with the two-digit image index and the sector
					// number before its image data.
					SendBuff = new byte[3 + (Bitmap_Height % 42) * 64];// 3+...due to
																		// row #
					SendBuff[0] = Img_number.getBytes()[0];
					SendBuff[1] = Img_number.getBytes()[1];
					SendBuff[2] = (byte) ('0' + i);// row#
					for (int k = 0; k < (Bitmap_Height % 42) * 64; k++) {
						SendBuff[k + 3] = ImageBase64[i * 64 * 42 + k];
					}
				}else{
					SendBuff = new byte[3 + 42 * 64];// 3+...due to row #
					SendBuff[0] = Img_number.getBytes()[0];
					SendBuff[1] = Img_number.getBytes()[1];
					SendBuff[2] = (byte) ('0' + i);// row#
					for (int k = 0; k < 42 * 64; k++) {
						SendBuff[k + 3] = ImageBase64[i * 64 * 42 + k];
					}
				}
				lst.add(Wrap_Command(WRITE_IMAGE_SECTOR_TO_FLASH, SendBuff));
			}
			
			for (byte[] cmd : lst) {
				final_result = Bluetooth_Send(cmd);
				if (!final_result) {
					break;
				}
			}
			
			if (final_result) {
				Log.d(TAG, "Image written to flash.");
			}

		}else{
			Log.d(TAG, "Error : Img_number larger than 32.");
		}
			
		return final_result;
	}
	
	/**
	 * Print an image stored in the device internal flash memory. Index 32 or larger will produce no effect.
	 * 
	 * @param img_number Index of bitmap to be printed.
	 * @return Command sending result.
	 */
	public boolean PrintImageFromFlash(int img_number) {
		// BP-10 can only store max 32 images in its Flash memory
		boolean final_result = false;
		
		if (img_number < 32) {
			// two-digit index
			String padded = "0" + img_number;
			String Img_number = padded.substring(padded.length() - 2);
			byte[] content = Img_number.getBytes();
					
			byte[] buffer = Wrap_Command(PRINT_IMAGE_FROM_FLASH, content);
			final_result = Bluetooth_Send(buffer);
			
			if (final_result) {
				Log.d(TAG, "Image printed from flash.");
			}
		} else {
			Log.d(TAG, "Error : Img_number larger than 32.");
		}
		
		return final_result;		
	}

	private boolean Bluetooth_Send(byte[] SendBuff) {
		// Clear input buffer before sending
		try {
			// Drains stale bytes first so the byte read after sending is the reply to this
			// command.
			while (inStream.available() != 0) {// This method returns an estimate of the number of bytes that can be
												// read from input stream without blocking by the next invocation of a
												// method for this input stream.
				inStream.read();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		int data = 0;
		try {
			outStream.write(SendBuff);
			outStream.flush();
			// Spins until the printer sends at least one byte, for at most REPLY_TIMEOUT; only that
			// first byte is checked.
			long expire = System.currentTimeMillis() + REPLY_TIMEOUT;
			while (inStream.available() == 0) { // This method returns an estimate of the number of bytes that can be
												// read from input stream without blocking by the next invocation of a
												// method for this input stream.
				if (System.currentTimeMillis() > expire)
					return false;
			}
			data = inStream.read();

		} catch (IOException e) {
			Log.d(TAG, "Connection Problems.");
			return false;
		}
		// Succeeds only if the reply is ACK; any other byte counts as failure.
		if (data == ACK)
			return true;
		else
			return false;
	}
	
	private void disconnect() {
		// Clears the device name so getDeviceName returns null after release.
		deviceName = null;
		try {
			if (btSocket != null) {
				btSocket.close();
			}
		} catch (IOException e) {}
		Log.d(TAG, "Disconnected.");
	}
	
	public final String getDeviceName() {
		return deviceName;
	}
	
	public boolean isConnected() {
		// False when no socket was created as well as when it is not connected.
		return btSocket != null && btSocket.isConnected();
	}

	public void releaseResource() {
		disconnect();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		// Closes the socket when the object is collected, if releaseResource was not called
		// earlier.
		releaseResource();
	}
}
