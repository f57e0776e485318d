/*
 * Builds the standby request (command "13"), which is only the code and the sequence byte, and
 * reads a reply that holds a one-character response code.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd13StandBy extends AmpMsgRespBase {
	public static byte[] getRequest(byte seq) {
		if (D) {
			Log.d(TAG, "EPOS Cmd13StandBy [seq=" + (char) seq + "] ");
		}
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put(COMMOND_CODE.STANDBY.getBytes());
		tmp.put(seq);

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	protected AmpMsgBase parseSpec(String msg) throws CardReaderException {
		String asciifromHexString = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("Response", asciifromHexString, 1, '0', true);
		// Only the first character is kept as the response; any further characters are ignored.
		setResponse(asciifromHexString.substring(0, 1));
		return this;
	}

	@Override
	public String toString() {
		return "APED Cmd13StandBy [response=" + getResponse() + "]";
	}
}
