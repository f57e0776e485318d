/*
 * Builds the command 54 request and parses the PED's one-character signature verification result.
 * The request carries only the command code, the sequence byte and the success code, so it has no
 * abort form. parseSpec decodes the hex reply to ASCII, checks it against length 1 and stores it.
 * isAccepted then compares the stored value with "1".
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd54SignatureVerified extends AmpMsgBase {
	private String signatureVerifyResult;
	
	public Cmd54SignatureVerified() {
		super();
	}
	
	/**
	 * This method declares no checked exception because, unlike the other requests, it calls no
	 * field check.
	 */
	public static byte[] getRequest(byte seq) {
		Log.d("AmpMsgBase","EPOS Cmd54SignatureVerified [seq="+(char)seq+"]");
		ByteBuffer tmp=ByteBuffer.allocate(999);

		tmp.put("54".getBytes());			//command code
		tmp.put(seq);		//sequence number
		
		tmp.put(RESPONSE_CODE_MINIPED20.Success.getValue().getBytes());	

		return PacketUtil.request2ByteArray(tmp);
	}
	
	@Override
	protected AmpMsgBase parseSpec(String responseStr)
			throws CardReaderException {
		/*
		 * Response: Sig verify result
		 */
		//1 = signature accepted, anything else = rejected
		String tmp=PacketUtil.getAsciifromHexString(responseStr);
		PacketUtil.checkFieldLength("SignatureVerifyResult",tmp,1,'0',true);
		setSignatureVerifyResult(tmp);
		
		return this;
	}

	@Override
	public String toString() {
		return "APED Cmd54SignatureVerified [signatureVerifyResult="
				+ signatureVerifyResult + "]";
	}

	public String getSignatureVerifyResult() {
		return signatureVerifyResult;
	}

	public void setSignatureVerifyResult(String signatureVerifyResult) {
		this.signatureVerifyResult = signatureVerifyResult;
	}
	
	/**
	 * Also returns false before parseSpec has run, because the field is then null.
	 */
	public boolean isAccepted() {
		return "1".equals(signatureVerifyResult);
	}
}
