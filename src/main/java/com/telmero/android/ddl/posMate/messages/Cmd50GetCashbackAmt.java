/*
 * Builds the outgoing request for command "50", which can carry an optional other amount. It also
 * parses the reply, whose single payload field is decoded from hex text and stored as appId after
 * two length checks.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd50GetCashbackAmt extends POSMateMsgBeanBase {

	/**
	 * When otherAmt is null or empty, the request carries only the command digits, the sequence
	 * byte and the response code.
	 */
	public static byte[] getRequest(byte seq, boolean isAbort, String otherAmt)
			throws CardReaderException {

		String tag = "EPOS Cmd50GetCashbackAmt";
		Log.d("POSMateMsgBeanBase", tag + " [seq=" + (char) seq
				+ ", isAbort=" + isAbort + ", otherAmt=" + otherAmt + "] ");

		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("50".getBytes());
		tmp.put(seq);
		if (isAbort) {
			tmp.put(RESPONSE_CODE_POSMATE.Abort.getValue().getBytes());
		} else {
			tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		}

		if (!PacketUtil.isEmpty(otherAmt)) {
			PacketUtil.checkFieldLength("otherAmt", otherAmt, 12, '3', false);
			tmp.put(otherAmt.getBytes());
		}
		return PacketUtil.request2ByteArray(tmp);
	}

	private String appId;

	@Override
	protected POSMateMsgBeanBase parseSpec(String msg)
			throws CardReaderException {
		String tmp = PacketUtil.getAsciifromHexString(msg);
		// The same decoded value goes through two separate checks, and both must pass. The first
		// uses the same length-0, mode '1' form that Cmd47 applies to its whole reply.
		PacketUtil.checkFieldLength("AppId", tmp, 0, '1', true);
		PacketUtil.checkFieldLength("AppId", tmp, 32, '3', true);
		setAppId(tmp);
		return this;
	}

	@Override
	public String toString() {
		return "APED " + "Cmd50GetCashbackAmt [appId=" + appId + "]";
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
