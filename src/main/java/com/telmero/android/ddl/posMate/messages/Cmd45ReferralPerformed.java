/*
 * Builds the command 45 request, which sends the command code, the sequence byte and the Success
 * response code value. It also parses the reader's reply into a referral authorisation code and a
 * referral result. isApproval reports whether the parsed result is "1".
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd45ReferralPerformed extends POSMateMsgBeanBase {
	private String referralAuthCode;
	private String referralResult;

	public static byte[] getRequest(
			byte seq
		) {
		Log.d("POSMateMsgBeanBase", "EPOS Cmd45ReferralPerformed [seq=" + (char)seq + ", responseCode=" 
			+ POSMateMsgBeanBase.RESPONSE_CODE_POSMATE.Success.getValue() + "] ");

		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("45".getBytes());
		tmp.put(seq);
		tmp.put(POSMateMsgBeanBase.RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {
		// The reply is split on FS bytes before any hex conversion and must give exactly three
		// parts, or a CardReaderException with CARD_READER_PED_ERROR is thrown. The first part is
		// not read.
		String[] FSStr = separateBy(msg, (byte) 28);
		if (FSStr.length != 3)
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		
		// An empty second part leaves referralAuthCode null, while the third part is always
		// converted, checked and stored as the result.
		if(!PacketUtil.isEmpty(FSStr[1])) {
			msg = PacketUtil.getAsciifromHexString(FSStr[1]);
			PacketUtil.checkFieldLength("ReferralAuthCode", msg, 9, '3', true);
			this.setReferralAuthCode(msg);
		}

		msg = PacketUtil.getAsciifromHexString(FSStr[2]);
		PacketUtil.checkFieldLength("ReferralResult", msg, 1, '0', true);
		this.setReferralResult(msg);

		return this;
	}

	@Override
	public String toString() {
		return "APED Cmd45ReferralPerformed [referralAuthCode=" + referralAuthCode + ", referralResult=" 
			+ referralResult + "]";
	}

	public String getReferralAuthCode() {
		return referralAuthCode;
	}

	public void setReferralAuthCode(String referralAuthCode) {
		this.referralAuthCode = referralAuthCode;
	}

	public String getReferralResult() {
		return referralResult;
	}

	public void setReferralResult(String referralResult) {
		this.referralResult = referralResult;
	}
	
	public boolean isApproval() {
		// A null result, or any value other than "1", gives false.
		if("1".equals(this.referralResult))
			return true;
		return false;
	}

}
