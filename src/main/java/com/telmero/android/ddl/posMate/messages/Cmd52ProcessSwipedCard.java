/*
 * Builds and parses the command 52 exchange for a swiped card. getRequest sends the command id,
 * sequence byte, a success or abort code and a one-character transaction result. parseSpec takes
 * the hex-encoded reply and fills the fields: one ICC fallback character, then FS-separated groups
 * for track data, gratuity, and the encrypted PIN with its key serial number. Each field is
 * decoded from hex to ASCII before its length is checked. Optional fields that are missing or
 * empty stay null, and toString reports them that way.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd52ProcessSwipedCard extends POSMateMsgBeanBase {

	/**
	 * Set only by parseSpec. The fields from encryptedCardTrack2 onward stay null when the reply
	 * leaves out their subfield.
	 */
	private String iccFallback;
	private String maskedCardTrack2;
	private String encryptedCardTrack2;
	private String DUKPTKeySN;

	private String gratuityAmt;
	private String encryptedPin;
	/**
	 * Key serial number that comes with the encrypted PIN in the third FS group. It is kept apart
	 * from DUKPTKeySN, which comes with the track data.
	 */
	private String DUKPTKeySN2;

	/**
	 * Generate a PosMate request message<br/>
	 */
	public static byte[] getRequest(byte seq, boolean isAbort, String txnResult) throws CardReaderException {
		Log.d("POSMateMsgBeanBase", "EPOS Cmd52ProcessSwipedCard [" + "seq=" + (char) seq + ", isAbort=" + isAbort
				+ ", txnResult=" + txnResult + "] ");
		// The buffer has a fixed 999-byte capacity, so a put past that limit throws
		// BufferOverflowException.
		ByteBuffer tmp = ByteBuffer.allocate(999);
		// The header order is the two-character command id, then the raw sequence byte, then the
		// response code. The logging casts seq to char, so it is treated as a printable character.
		tmp.put("52".getBytes());
		tmp.put(seq);

		if (isAbort) {
			tmp.put(RESPONSE_CODE_POSMATE.Abort.getValue().getBytes());
		} else {
			tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		}

		// txnResult is checked before it is written, so a bad value throws before the request
		// bytes are produced.
		PacketUtil.checkFieldLength("txnResult", txnResult, 1, '0', false);
		tmp.put(txnResult.getBytes());

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {

		// ResponseCode + IccFallback(1) + Fs Data(1) + Fs Data(2) + ...
		PacketUtil.checkFieldLength("remainder after seq", msg, 2, '4', true);

		// Two hex digits decode to one character, so IccFallback is always exactly one character
		// long.
		String tmp = PacketUtil.getAsciifromHexString(msg.substring(0, 2));
		this.setIccFallback(tmp);

		// The fallback digits are dropped and the remainder is checked again, so a reply with
		// nothing after the fallback byte throws before the FS split.
		msg = msg.substring(2);
		PacketUtil.checkFieldLength("remainder after IccFallback", msg, 2, '4', true);

		// Track Data(1) + Track Data(2) + ...
		String[] FSStr = separateBy(msg, (byte) 28);
		PacketUtil.checkFieldLength("Card track data", FSStr[0], 2, '4', true);

		// Masked Card Track 2 Data + US[XXXX | YYYY | AAAA]
		String[] USStr = separateBy(FSStr[0], (byte) 31);

		PacketUtil.checkFieldLength("MaskedCardTrack2", USStr[0], 2, '4', true);
		tmp = PacketUtil.getAsciifromHexString(USStr[0]);
		PacketUtil.checkFieldLength("MaskedCardTrack2", tmp, 40, '3', true);
		this.setMaskedCardTrack2(tmp);

		// The length and emptiness guards let a reply end after the masked track. Any subfield
		// that is not sent leaves its field null.
		if (USStr.length > 1 && !PacketUtil.isEmpty(USStr[1])) {
			tmp = PacketUtil.getAsciifromHexString(USStr[1]);

			PacketUtil.checkFieldLength("EncryptedCardTrack2", tmp, 2048, '3', true);
			this.setEncryptedCardTrack2(tmp);
		}

		if (USStr.length > 2 && !PacketUtil.isEmpty(USStr[2])) {
			tmp = PacketUtil.getAsciifromHexString(USStr[2]);

			PacketUtil.checkFieldLength("DUKPTKeySN", tmp, 20, '0', true);
			this.setDUKPTKeySN(tmp);
		}

		if (FSStr.length > 1 && !PacketUtil.isEmpty(FSStr[1])) {
			// GratuityAmt
			tmp = PacketUtil.getAsciifromHexString(FSStr[1]);

			PacketUtil.checkFieldLength("GratuityAmt", tmp, 12, '3', true);
			this.setGratuityAmt(tmp);
		}

		if (FSStr.length > 2 && !PacketUtil.isEmpty(FSStr[2])) {
			// Encrypted PIN + US + DUKPTKeySN
			USStr = separateBy(FSStr[2], (byte) 31);

			if (USStr.length > 0 && !PacketUtil.isEmpty(USStr[0])) {
				tmp = PacketUtil.getAsciifromHexString(USStr[0]);

				PacketUtil.checkFieldLength("EncryptedPin", tmp, 16, '0', true);
				this.setEncryptedPin(tmp);
			}

			if (USStr.length > 1 && !PacketUtil.isEmpty(USStr[1])) {
				tmp = PacketUtil.getAsciifromHexString(USStr[1]);

				PacketUtil.checkFieldLength("DUKPTKeySN", tmp, 20, '0', true);
				this.setDUKPTKeySN2(tmp);
			}
		}

		// Returning the same instance hands the caller the bean filled in place.
		return this;

	}

	public String getGratuityAmt() {
		return gratuityAmt;
	}

	public void setGratuityAmt(String gratuityAmt) {
		this.gratuityAmt = gratuityAmt;
	}

	public String getEncryptedPin() {
		return encryptedPin;
	}

	public void setEncryptedPin(String encryptedPin) {
		this.encryptedPin = encryptedPin;
	}

	public String getDUKPTKeySN() {
		return DUKPTKeySN;
	}

	public void setDUKPTKeySN(String dUKPTKeySN) {
		DUKPTKeySN = dUKPTKeySN;
	}

	public String getIccFallback() {
		return iccFallback;
	}

	public void setIccFallback(String iccFallback) {
		this.iccFallback = iccFallback;
	}

	public String getMaskedCardTrack2() {
		return maskedCardTrack2;
	}

	public void setMaskedCardTrack2(String maskedCardTrack2) {
		this.maskedCardTrack2 = maskedCardTrack2;
	}

	public String getEncryptedCardTrack2() {
		return encryptedCardTrack2;
	}

	public void setEncryptedCardTrack2(String encryptedCardTrack2) {
		this.encryptedCardTrack2 = encryptedCardTrack2;
	}

	public String getDUKPTKeySN2() {
		return DUKPTKeySN2;
	}

	public void setDUKPTKeySN2(String dUKPTKeySN2) {
		DUKPTKeySN2 = dUKPTKeySN2;
	}

	@Override
	public String toString() {
		return "APED Cmd52ProcessSwipedCard [iccFallback=" + iccFallback + ", maskedCardTrack2=" + maskedCardTrack2
				+ ", encryptedCardTrack2=" + encryptedCardTrack2 + ", DUKPTKeySN=" + DUKPTKeySN + ", gratuityAmt="
				+ gratuityAmt + ", encryptedPin=" + encryptedPin + ", DUKPTKeySN2=" + DUKPTKeySN2 + "]";
	}

}
