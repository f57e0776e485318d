/*
 * Handles command 53, which fetches track data for a swiped transaction. getRequest sends the
 * command id, sequence byte, a success or abort code and a fixed 12-character authorised amount,
 * plus an optional FS-prefixed constraint-check field. parseSpec splits the hex reply on US into
 * masked track 2, encrypted track 2 and an optional key serial number. Each part is decoded to
 * ASCII before its length check.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd53GetSwipedTxnData extends POSMateMsgBeanBase {

	private String maksedTrack2;
	private String EncryptedTrack2;
	private String DUKPTKeySN;

	@Override
    protected Cmd53GetSwipedTxnData parseSpec(String msg) throws CardReaderException {

		// ResponseCode + Track2Data[US][Encrypted Track 2 Data][US][DUKPT KSN]

		String[] USStr = separateBy(msg, (byte) 31);
		// The masked and encrypted tracks are both required. A reply with no US separator yields
		// fewer than two parts and is reported as a PED error.
		if (USStr.length < 2) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		String tmp = PacketUtil.getAsciifromHexString(USStr[0]);
		PacketUtil.checkFieldLength("MaksedTrack2", tmp, 40, '3', true);
		this.setMaksedTrack2(tmp);

		tmp = PacketUtil.getAsciifromHexString(USStr[1]);
		PacketUtil.checkFieldLength("EncryptedTrack2", tmp, 2048, '3', true);
		this.setEncryptedTrack2(tmp);

		// The key serial number is optional. When it is missing or empty, DUKPTKeySN keeps its
		// previous value, which is null on a new bean.
		if (USStr.length > 2 && !PacketUtil.isEmpty(USStr[2])) {
			tmp = PacketUtil.getAsciifromHexString(USStr[2]);
			PacketUtil.checkFieldLength("DUKPTKeySN", tmp, 20, '3', true);

			this.setDUKPTKeySN(tmp);
		}

		return this;
    }

	/**
	 * Generate a PosMate request message<br/>
	 */
	public static byte[] getRequest(byte seq, boolean isAbort, String authorisedAmt, String constraintChecks)
	        throws CardReaderException {
		Log.d("POSMateMsgBeanBase",
		        "EPOS Cmd53GetSwipedTxnData [" + "seq=" + (char) seq + ", isAbort=" + isAbort + ", authorisedAmt="
		                + authorisedAmt + ", constraintChecks=" + constraintChecks + "] ");
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("53".getBytes());
		tmp.put(seq);

		if (isAbort) {
			tmp.put(RESPONSE_CODE_POSMATE.Abort.getValue().getBytes());
		} else {
			tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		}

		// A null amount becomes "0" and is then formatted to 12 characters with '0' fill. This
		// keeps the amount field the same width every time, so the next field always starts at the
		// same offset.
		String amt = PacketUtil.getStringWithFixLength(authorisedAmt != null ? authorisedAmt.toString() : "0", 12,
		        '0', true);
		tmp.put(amt.getBytes());

		// The FS byte is written only together with constraintChecks. A null or empty value leaves
		// the request ending right after the amount.
		if (!PacketUtil.isEmpty(constraintChecks)) {
			tmp.put((byte) 28);
			PacketUtil.checkFieldLength("constraintChecks", constraintChecks, 1, '0', false);
			tmp.put(constraintChecks.getBytes());
		}

		return PacketUtil.request2ByteArray(tmp);
	}

	public String getMaksedTrack2() {
		return maksedTrack2;
	}

	public void setMaksedTrack2(String maksedTrack2) {
		this.maksedTrack2 = maksedTrack2;
	}

	public String getEncryptedTrack2() {
		return EncryptedTrack2;
	}

	public void setEncryptedTrack2(String encryptedTrack2) {
		EncryptedTrack2 = encryptedTrack2;
	}

	public String getDUKPTKeySN() {
		return DUKPTKeySN;
	}

	public void setDUKPTKeySN(String dUKPTKeySN) {
		DUKPTKeySN = dUKPTKeySN;
	}

	@Override
	public String toString() {
		return "APED Cmd53GetSwipedTxnData [maksedTrack2=" + maksedTrack2 + ", EncryptedTrack2=" + EncryptedTrack2
				+ ", DUKPTKeySN=" + DUKPTKeySN + "]";
	}

}
