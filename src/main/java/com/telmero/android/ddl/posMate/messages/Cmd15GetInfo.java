/*
 * Builds the command 15 information request and parses the reply into a response code, a serial
 * number and a version string. The request holds only the command code and the sequence byte.
 * parseSpec converts the reply with PacketUtil.getAsciifromHexString and splits it by position.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd15GetInfo extends POSMateRespBase {
	private String sernum;
	private String verNum;

	public static byte[] getRequest(
			byte seq
			) {
		Log.d("POSMateMsgBeanBase", "EPOS Cmd15GetInfo [seq=" + (char)seq + "] ");

		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("15".getBytes());
		tmp.put(seq);
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	protected Cmd15GetInfo parseSpec(String msg) throws CardReaderException {
		msg = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("Response", msg, 1, '1', true);
		this.setResponse(msg.substring(0,1));
		// After the one-character response, the next 8 characters are the serial number and
		// everything after them is the version. For example, "0" + "12345678" + "A1" gives sernum
		// "12345678" and verNum "A1".
		String subStr = msg.substring(1);
		PacketUtil.checkFieldLength("Sernum", subStr, 8, '4', true);
		this.setSernum(subStr.substring(0,8));
		this.setVerNum(subStr.substring(8));
		return this;
	}

	public String getSernum() {
		return sernum;
	}

	public void setSernum(String sernum) {
		this.sernum = sernum;
	}

	public String getVerNum() {
		return verNum;
	}

	public void setVerNum(String verNum) {
		this.verNum = verNum;
	}

	@Override
	public String toString() {
		return "APED Cmd15GetInfo [" +
				"sernum=" + this.sernum + ", " +
				"verNum=" + this.verNum + ", " +
				"response=" + this.getResponse() + "]";
	}

	
}
