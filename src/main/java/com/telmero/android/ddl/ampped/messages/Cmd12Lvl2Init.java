/*
 * Builds the level-2 initialisation request (command "12") and reads the reader's reply.
 * getRequest checks each field's length with PacketUtil and writes the fields in a fixed order
 * into a byte buffer. parseSpec pulls a one-character response code, plus an optional reader
 * capability and secure mode, from the decoded reply.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd12Lvl2Init extends AmpMsgRespBase {
	private String secureMode;
	private String readerCap;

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
		String asciifromHexString = PacketUtil.getAsciifromHexString(msg);
		// The one-character response code is always read. The later fields are read only when the
		// decoded text is long enough to hold them.
		PacketUtil.checkFieldLength("Response", asciifromHexString, 1, '4', true);
		setResponse(asciifromHexString.substring(0, 1));
		// Example: the reply "0AB9S" sets response "0", readerCap "AB" and secureMode "S" (taken
		// from index 4).
		if (asciifromHexString.length() >= 3)
			setReaderCap(asciifromHexString.substring(1, 3));
		if (asciifromHexString.length() >= 5)
			setSecureMode(asciifromHexString.substring(4, 5));
		return this;
	}

	public static byte[] getRequest(byte seq, String terSerNo, String terCurrCode, String terCurExponent, String merName, String timeout1,
			String timeout2, String timeout3, String operatorPin, String processType, String posEntryModeCode, String authCode)
			throws CardReaderException {
		if (D) {
			// operator PIN and auth code are masked in the log
			Log.d(TAG, "EPOS Cmd12Lvl2Init [seq=" + (char) seq + ", terSerNo=" + terSerNo + ", terCurrCode=" + terCurrCode
					+ ", terCurExponent=" + terCurExponent + ", merName=" + merName + ", timeout1=" + timeout1 + ", timeout2=" + timeout2
					+ ", timeout3=" + timeout3 + ", operatorPin=***" + ", processType=" + processType + ", posEntryModeCode="
					+ posEntryModeCode + ", authCode=***" + "] ");
		}
		// The 999-byte buffer bounds the whole request, and request2ByteArray turns the filled
		// buffer into the returned bytes.
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put(COMMOND_CODE.LVL2_INIT.getBytes());
		tmp.put(seq);
		PacketUtil.checkFieldLength("terSerNo", terSerNo, 9, '0', false);
		tmp.put(terSerNo.getBytes());
		PacketUtil.checkFieldLength("terCurrCode", terCurrCode, 3, '0', false);
		tmp.put(terCurrCode.getBytes());
		PacketUtil.checkFieldLength("terCurExponent", terCurExponent, 1, '0', false);
		tmp.put(terCurExponent.getBytes());
		// A null merchant name becomes a single space before it is padded to 16 characters.
		merName = (merName == null ? " " : merName);
		tmp.put(PacketUtil.getStringWithFixLength(merName, 16, ' ', false).getBytes());
		// Each timeout is optional and four characters when given. Its 0x1C separator is written
		// either way, so an omitted timeout shows as two adjacent separators.
		if (!PacketUtil.isEmpty(timeout1)) {
			PacketUtil.checkFieldLength("timeout1", timeout1, 4, '3', false);
			tmp.put(timeout1.getBytes());
		}
		tmp.put((byte) 0x1c);
		if (!PacketUtil.isEmpty(timeout2)) {
			PacketUtil.checkFieldLength("timeout2", timeout2, 4, '3', false);
			tmp.put(timeout2.getBytes());
		}
		tmp.put((byte) 0x1c);
		if (!PacketUtil.isEmpty(timeout3)) {
			PacketUtil.checkFieldLength("timeout3", timeout3, 4, '3', false);
			tmp.put(timeout3.getBytes());
		}
		tmp.put((byte) 0x1c);
		// The operator PIN follows the same rule: four characters when given, and the separator is
		// always written.
		if (!PacketUtil.isEmpty(operatorPin)) {
			PacketUtil.checkFieldLength("operatorPin", operatorPin, 4, '0', false);
			tmp.put(operatorPin.getBytes());
		}
		tmp.put((byte) 0x1c);
		// Process type, entry mode and auth code are mandatory. They follow the last separator
		// with no separators between them, taking 1, 2 and 16 characters.
		PacketUtil.checkFieldLength("processType", processType, 1, '0', false);
		tmp.put(processType.getBytes());
		PacketUtil.checkFieldLength("posEntryModeCode", posEntryModeCode, 2, '0', false);
		tmp.put(posEntryModeCode.getBytes());
		PacketUtil.checkFieldLength("authCode", authCode, 16, '0', false);
		tmp.put(authCode.getBytes());
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	public String toString() {
		return "APED Cmd12Lvl2Init [response=" + getResponse() + ", readerCap=" + readerCap + ", secureMode="
				+ secureMode + "]";
	}
}
