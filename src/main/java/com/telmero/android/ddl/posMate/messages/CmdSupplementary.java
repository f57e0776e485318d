/*
 * Builds a supplementary-data request under a caller-chosen two-character message id. The
 * requested tags are written back to back after the RequireSupplementary code. parseSpec keeps
 * each FS-separated segment of the reply as is in datas, without hex decoding, leaving
 * interpretation to the caller.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class CmdSupplementary extends POSMateMsgBeanBase {

	private String[] datas;

	/**
	 * Generate a PosMate request message<br/>
	 */
	public static byte[] getRequest(String msgId, byte seq, String[] tag) throws CardReaderException {
		// tagStr is used only for the log line. The "; " separators never reach the request bytes.
		String tagStr = "";
		for (int i = 0; i < tag.length; i++) {
			tagStr += tag[i] + "; ";
		}

		Log.d("POSMateMsgBeanBase", "EPOS CmdSupplementary [" + "msgId=" + msgId + ", seq="
		        + (char) seq + ", tagList=" + tagStr + "] ");
		ByteBuffer tmp = ByteBuffer.allocate(999);

		PacketUtil.checkFieldLength("msgId", msgId, 2, '0', false);
		tmp.put(msgId.getBytes());

		tmp.put(seq);

		tmp.put(RESPONSE_CODE_POSMATE.RequireSupplementary.getValue().getBytes());

		String tagLenStr = "";
		// Tags are written with no delimiter between them, so each tag's length has to be known to
		// whoever reads the list.
		for (int i = 0; i < tag.length; i++) {
			tagLenStr += tag[i];
			tmp.put(tag[i].getBytes());
		}

		// The combined tag text is checked only after the tags are already in the buffer. A
		// failure throws before request2ByteArray, so no partial request is returned.
		PacketUtil.checkFieldLength("tagList", tagLenStr, 256, '3', false);

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
    protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {
		PacketUtil.checkFieldLength("Response", msg, 0, '1', true);
		String[] FSStr = separateBy(msg, (byte) 28);
		// One array slot per FS segment keeps the segments in reply order. The segments stay
		// hex-encoded.
		datas = new String[FSStr.length];
		for (int i = 0; i < FSStr.length; i++) {
			datas[i] = FSStr[i];
		}

		return this;
    }

	@Override
	public String toString() {
		// Gives "null" in the output when parseSpec has not run, and otherwise lists each segment
		// followed by "; ".
		String result = null;
		if (datas != null) {
			result = "";
			for (int i = 0; i < datas.length; i++) {
				result = result + datas[i] + "; ";
			}
		}
		return "APED CmdSupplementary [datas=" + result + "]";
	}

	public String[] getDatas() {
		return datas;
	}
}
