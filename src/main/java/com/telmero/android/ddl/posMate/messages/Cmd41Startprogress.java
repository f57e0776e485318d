/*
 * Builds the command 41 request from the command code, the sequence byte, a one-character
 * processType and a two-character posEntryModeCode. Each field is checked with
 * PacketUtil.checkFieldLength before it is written.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd41Startprogress extends POSMateMsgBeanBase {
	
	@Override
	protected POSMateMsgBeanBase parseSpec(String msg) {
		return null;
	}

	public static byte[] getRequest(
			byte seq,
			String processType,
			String posEntryModeCode
			) throws CardReaderException {

		Log.d("POSMateMsgBeanBase", "EPOS Cmd41Startprogress [seq=" + (char)seq + ", processType=" + processType +
			", posEntryModeCode=" + posEntryModeCode + "] ");
		
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("41".getBytes());
		tmp.put(seq);
		// The two fields follow the sequence byte back to back with no separator, so a check that
		// throws stops the build before any bytes are returned.
		PacketUtil.checkFieldLength("processType", processType, 1, '0', false);
		tmp.put(processType.getBytes());
		PacketUtil.checkFieldLength("posEntryModeCode", posEntryModeCode, 2, '0', false);
		tmp.put(posEntryModeCode.getBytes());
		
		return PacketUtil.request2ByteArray(tmp);
	}
}
