/*
 * Asks the device to verify a MAC over caller-supplied data. The request holds the message id,
 * sequence byte, the RequireSupplementaryMACVer code, the data, an FS byte and then the MAC. The
 * reply is one hex-encoded character, and it is stored as result for the caller to interpret.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class CmdSupplementaryMACVerify extends POSMateMsgBeanBase {

	private String result;

	/**
	 * Generate a PosMate request message<br/>
	 */
	public static byte[] getRequest(String msgId, byte seq, String data, String mac) throws CardReaderException {
		Log.d("POSMateMsgBeanBase", "EPOS CmdSupplementaryMACVerify [" + "msgId=" + msgId + ", seq="
		        + (char) seq + ", data=" + mac + "] ");
		ByteBuffer tmp = ByteBuffer.allocate(999);

		tmp.put(msgId.getBytes());

		tmp.put(seq);

		tmp.put(RESPONSE_CODE_POSMATE.RequireSupplementaryMACVer.getValue().getBytes());

		PacketUtil.checkFieldLength("data", data, 64, '3', false);
		tmp.put(data.getBytes());

		// The FS byte marks where the data ends and the MAC starts, so the data and the MAC can
		// sit in the same request.
		tmp.put((byte) 28);

		PacketUtil.checkFieldLength("mac", mac, 16, '0', false);
		tmp.put(mac.getBytes());

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
    protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {
		// The raw reply is checked before decoding, and the decoded text is then checked again as
		// a single-character result.
		PacketUtil.checkFieldLength("Response", msg, 2, '0', true);
		String tmp = PacketUtil.getAsciifromHexString(msg);

		PacketUtil.checkFieldLength("Result", tmp, 1, '0', true);
		this.setResult(tmp);

		return this;
    }

	@Override
	public String toString() {
		return "APED CmdSupplementaryMACVerify [result=" + result + "]";
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
