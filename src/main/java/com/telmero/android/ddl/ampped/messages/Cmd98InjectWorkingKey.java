/*
 * Builds the command 98 request, which sends a working key to the PED, and parses the
 * one-character status reply into the response held by AmpMsgRespBase. getRequest writes the
 * command code and sequence byte, then the master key index, key type, 32-character key,
 * 6-character KCV and 16-character auth code in that fixed order. Each field is checked by
 * checkFieldLength before it is written. parseSpec decodes the hex reply, checks it and passes its
 * first character to setResponse, which toString reads back through getResponse.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd98InjectWorkingKey extends AmpMsgRespBase {
	public Cmd98InjectWorkingKey () {
		super();
	}
	
	/**
	 * Unlike the swipe commands, this request has no abort or success code, so the key index
	 * follows the sequence byte directly.
	 */
	public static byte[] getRequest(byte seq, String mKeyIndex,String workingKeyType, String wkey, String KCV, String authCode) throws CardReaderException {
		// wkey and authCode are logged only as ***, so their values do not reach the log. The key
		// index and KCV are logged as given.
		Log.d("AmpMsgBase","EPOS Cmd98InjectWorkingKey [seq="+(char)seq+", mKeyIndex="+mKeyIndex+", wkey=***, KCV="+KCV+", authCode=***] ");
		ByteBuffer tmp=ByteBuffer.allocate(999);

		tmp.put("98".getBytes());			//command code
		tmp.put(seq);		//sequence number

		// The order of the puts is the packet layout. Reordering them would shift every later
		// field on the wire.
		PacketUtil.checkFieldLength("mKeyIndex",mKeyIndex,1,'0',false);
		tmp.put(mKeyIndex.getBytes());
		PacketUtil.checkFieldLength("workingKeyType",workingKeyType,1,'0',false);
		tmp.put(workingKeyType.getBytes());
		PacketUtil.checkFieldLength("wkey",wkey,32,'0',false);
		tmp.put(wkey.getBytes());
		
		PacketUtil.checkFieldLength("KCV",KCV,6,'0',false);
		tmp.put(KCV.getBytes());
		PacketUtil.checkFieldLength("authCode",authCode,16,'0',false);
		tmp.put(authCode.getBytes());

		return PacketUtil.request2ByteArray(tmp);
	}
	
	@Override
	protected Cmd98InjectWorkingKey parseSpec(String responseStr)
			throws CardReaderException {
		/*
		 * Response: Boolean status flag
		 */
		String tmp=PacketUtil.getAsciifromHexString(responseStr);
		PacketUtil.checkFieldLength("Response",tmp,1,'0',true);
		// Only the first character of the decoded reply is kept as the status flag.
		super.setResponse(tmp.substring(0, 1));
		
		return this;
	}

	@Override
	public String toString() {
		return "APED Cmd98InjectWorkingKey [response="
				+ getResponse() + "]";
	}
}
