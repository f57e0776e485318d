/*
 * Builds the command 13 standby request, which carries only the command code and the sequence
 * byte. It parses the reply after converting it with PacketUtil.getAsciifromHexString, and the
 * reply's first character becomes the response code.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd13StandBy extends POSMateRespBase {
	/**
	 * Put reader in standby mode
	 */
	public static byte[] getRequest(
			byte seq
			) {
		Log.d("POSMateMsgBeanBase", "EPOS Cmd13StandBy [seq=" + (char)seq + "] ");

		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("13".getBytes());
		tmp.put(seq);
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {
		msg = PacketUtil.getAsciifromHexString(msg);
		// Only the first character is stored; anything after it is ignored.
		PacketUtil.checkFieldLength("Response", msg, 1, '0', true);
		this.setResponse(msg.substring(0,1));
		return this;
	}

	@Override
	public String toString() {
		return "APED Cmd13StandBy [" +
				"response=" + this.getResponse() + "]";
	}

}
