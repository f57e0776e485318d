/*
 * Handles command 54, which reports whether a signature was verified. getRequest always sends a
 * success code after the command id and sequence byte. parseSpec decodes the hex reply into a
 * single result character, and isAccepted reads that character.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd54SignatureVerified extends POSMateMsgBeanBase {

	private String signatureVerifyResult;

	/**
	 * Generate a PosMate request message<br/>
	 */
	public static byte[] getRequest(byte seq) {
		Log.d("POSMateMsgBeanBase", "EPOS Cmd54SignatureVerified [" + "seq=" + (char) seq + "]");
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("54".getBytes());
		tmp.put(seq);
		tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
    protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {
		// The whole reply is one hex-encoded field with no separators.
		String asciifromHexString = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("SignatureVerifyResult", asciifromHexString, 1, '0', true);
		this.setSignatureVerifyResult(asciifromHexString);
		return this;
    }

	@Override
	public String toString() {
		return "APED Cmd54SignatureVerified [signatureVerifyResult=" + signatureVerifyResult + "]";
	}

	public String getSignatureVerifyResult() {
		return signatureVerifyResult;
	}

	public void setSignatureVerifyResult(String signatureVerifyResult) {
		this.signatureVerifyResult = signatureVerifyResult;
	}

	/**
	 * This is true only for the exact string "1". A null result, because parseSpec has not run, or
	 * any other character gives false.
	 */
	public boolean isAccepted() {
		return "1".equals(signatureVerifyResult);
	}

}
