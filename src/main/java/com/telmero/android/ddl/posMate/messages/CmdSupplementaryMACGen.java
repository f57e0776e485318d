/*
 * Asks the device to generate a MAC over caller-supplied data, under a two-character message id
 * and the RequireSupplementaryMACGen code. parseSpec splits the hex reply on US into the MAC and a
 * key serial number. Both are decoded to ASCII and both are required.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class CmdSupplementaryMACGen extends POSMateMsgBeanBase {

	private String MAC;
	private String keySN;

	/**
	 * Generate a PosMate request message<br/>
	 */
	public static byte[] getRequest(String msgId, byte seq, String data) throws CardReaderException {
		Log.d("POSMateMsgBeanBase", "EPOS CmdSupplementaryMACGen [" + "msgId=" + msgId + ", seq="
		        + (char) seq + ", data=" + data + "] ");
		ByteBuffer tmp = ByteBuffer.allocate(999);

		PacketUtil.checkFieldLength("msgId", msgId, 2, '0', false);
		tmp.put(msgId.getBytes());

		tmp.put(seq);

		tmp.put(RESPONSE_CODE_POSMATE.RequireSupplementaryMACGen.getValue().getBytes());

		// The data is checked before it is written, so invalid data throws before any request
		// bytes are returned.
		PacketUtil.checkFieldLength("data", data, 64, '3', false);
		tmp.put(data.getBytes());

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
    protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {

		PacketUtil.checkFieldLength("Response", msg, 0, '1', true);
		String[] USStr = separateBy(msg, (byte) 31);

		// USStr[0] is read without a length guard, relying on the earlier Response check to reject
		// an unusable reply.
		String tmp = PacketUtil.getAsciifromHexString(USStr[0]);
		PacketUtil.checkFieldLength("MAC", tmp, 16, '0', true);
		this.setMAC(tmp);

		// A reply with no key serial number is rejected as a PED error even though the MAC has
		// already been stored on this bean.
		if (USStr.length > 1) {
			tmp = PacketUtil.getAsciifromHexString(USStr[1]);
			PacketUtil.checkFieldLength("KeySN", tmp, 20, '0', true);
			this.setKeySN(tmp);
		} else {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}

		return this;
    }

	@Override
	public String toString() {
		return "APED CmdSupplementaryMACGen [MAC=" + MAC + ",keySN=" + keySN + "]";
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getKeySN() {
		return keySN;
	}

	public void setKeySN(String keySN) {
		this.keySN = keySN;
	}
}
