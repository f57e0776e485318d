/*
 * Builds the command 12 request that sends terminal and merchant settings to the reader, and
 * parses the reader's reply into a response code, a reader capability and a secure mode. The
 * static getRequest writes the command code, the sequence byte, the fixed fields and then the
 * FS-separated optional fields into a buffer. PacketUtil.request2ByteArray turns that buffer into
 * the bytes to send. parseSpec runs on an instance, converts the reply with
 * PacketUtil.getAsciifromHexString and fills the fields that the getters and toString read back.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd12Lvl2Init extends POSMateRespBase {
	/**
	 * Two characters read from indices 1 and 2 of the converted reply; it stays null when the
	 * reply is shorter than 3 characters.
	 */
	private String readerCap;
	private String secureMode;

	public String getSecureMode() {
		return secureMode;
	}

	public void setSecureMode(String secureMode) {
		this.secureMode = secureMode;
	}

	public String getReaderCap() {
		return readerCap;
	}

	public void setReaderCap(String readerCap) {
		this.readerCap = readerCap;
	}

	@Override
	protected Cmd12Lvl2Init parseSpec(String msg) throws CardReaderException {
		msg = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("Response", msg, 1, '4', true);
		this.setResponse(msg.substring(0,1));
		// Later fields are optional: a reply of 1 or 2 characters sets only the response, 3 or 4
		// characters also sets readerCap, and 5 or more also sets secureMode from index 4. For
		// "0AB-S" the response is "0", readerCap is "AB" and secureMode is "S", while index 3 is
		// not stored.
		if (msg.length() >= 3) {
			this.setReaderCap(msg.substring(1,3));
		}
		if (msg.length() >= 5) {
			this.setSecureMode(msg.substring(4,5));			
		}
		return this;
	}

	/**
	 * Builds the level 2 initialisation request; optional fields are separated by FS (0x1C).
	 */
	public static byte[] getRequest(
			byte seq,
			String terSerNo,
			String terType,
			String terCtyCode,
			String terCapabilities,
			String terAddCa,
			String terCurrCode,
			String terCurExponent,
			String merCategoryCode,
			String merNameLoc,
			String txnCatCode,
			String timeout1,
			String timeout2,
			String timeout3,
			String operatorPin,
			String merLanguage
		) throws CardReaderException {

		// The operator PIN is logged as **** when it is non-empty, and as it is when it is empty.
		Log.d("POSMateMsgBeanBase", "EPOS Cmd12Lvl2Init [seq=" + (char)seq + ", terSerNo=" + terSerNo
			+ ", terType=" + terType + ", terCtyCode=" + terCtyCode + ", terCapabilities=" + terCapabilities
			+ ", terAddCap=" + terAddCa + ", terCurrCode=" + terCurrCode + ", terCurExponent=" + terCurExponent
			+ ", merCategoryCode=" + merCategoryCode + ", merNameLoc=" + merNameLoc
			+ ", txnCatCode=" + txnCatCode
			+ ", timeout1=" + timeout1 
			+ ", timeout2=" + timeout2
			+ ", timeout3=" + timeout3
			+ ", operatorPin=" + (PacketUtil.isEmpty(operatorPin) ? operatorPin : "****")
			+ ", merLanguage=" + merLanguage
			+ "] ");
	
		// The whole request must fit in 999 bytes; ByteBuffer.put throws BufferOverflowException
		// beyond that.
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("12".getBytes());
		tmp.put(seq);
		 
		// Mandatory fields are checked with PacketUtil.checkFieldLength and then written back to
		// back with no separator, in the order the reader receives them.
		PacketUtil.checkFieldLength("terSerNo", terSerNo, 8, '0', false);
		tmp.put(terSerNo.getBytes());

		PacketUtil.checkFieldLength("terType", terType, 2, '0', false);
		tmp.put(terType.getBytes());

		PacketUtil.checkFieldLength("terCtyCode", terCtyCode, 3, '0', false);
		tmp.put(terCtyCode.getBytes());

		PacketUtil.checkFieldLength("terCapabilities", terCapabilities, 6, '0', false);
		tmp.put(terCapabilities.getBytes());

		PacketUtil.checkFieldLength("terAddCa", terAddCa, 10, '0', false);
		tmp.put(terAddCa.getBytes());

		PacketUtil.checkFieldLength("terCurrCode", terCurrCode, 3, '0', false);
		tmp.put(terCurrCode.getBytes());

		PacketUtil.checkFieldLength("terCurExponent", terCurExponent, 1, '0', false);
		tmp.put(terCurExponent.getBytes());

		PacketUtil.checkFieldLength("merCategoryCode", merCategoryCode, 4, '0', false);
		tmp.put(merCategoryCode.getBytes());

		PacketUtil.checkFieldLength("merNameLoc", merNameLoc, 32, '3', false);
		tmp.put(merNameLoc.getBytes());
		// From here on each optional field is preceded by an FS byte that is written even when the
		// field is empty, so the reader can place fields by counting separators. With every
		// optional value empty, the request ends in six FS bytes after merNameLoc.
		tmp.put((byte) 28);
		
		if(!PacketUtil.isEmpty(txnCatCode)) {
			PacketUtil.checkFieldLength("txnCatCode", txnCatCode, 1, '0', false);
			tmp.put(txnCatCode.getBytes());
		}
		tmp.put((byte) 28);
		
		if(!PacketUtil.isEmpty(timeout1)) {
			PacketUtil.checkFieldLength("timeout1", timeout1, 4, '3', false);
			tmp.put(timeout1.getBytes());
		}
		tmp.put((byte) 28);

		if(!PacketUtil.isEmpty(timeout2)) {
			PacketUtil.checkFieldLength("timeout2", timeout2, 4, '3', false);
			tmp.put(timeout2.getBytes());
		}
		tmp.put((byte) 28);
		
		if(!PacketUtil.isEmpty(timeout3)) {
			PacketUtil.checkFieldLength("timeout3", timeout3, 4, '3', false);
			tmp.put(timeout3.getBytes());
		}
		
		tmp.put((byte) 28);
		
		if(!PacketUtil.isEmpty(operatorPin)) {
			PacketUtil.checkFieldLength("operatorPin", operatorPin, 4, '0', false);
			tmp.put(operatorPin.getBytes());
		}
		
		tmp.put((byte) 28);
		
		if(!PacketUtil.isEmpty(merLanguage)) {
			PacketUtil.checkFieldLength("merLanguage", merLanguage, 2, '0', false);
			tmp.put(merLanguage.getBytes());
		}

		
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	public String toString() {
		return "APED Cmd12Lvl2Init [" +
				"response=" + this.getResponse() + ", " +
				"readerCap=" + this.readerCap + ", " +
				"secureMode=" + this.secureMode + "]";
	}
}
