/*
 * Handles command 55, which carries a logon transaction. getRequest sends the command id, sequence
 * byte and a one-character response code chosen by the caller. parseSpec splits the hex reply on
 * FS into amount, masked PAN, an encrypted PAN group and an expiry date, all of them required. A
 * start date and an issue number may follow. The encrypted PAN group is split again on US to
 * separate the encrypted PAN from its key serial number.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd55LogonTxn extends POSMateMsgBeanBase {

	/**
	 * Fields are set by parseSpec. Start date, issue number and key serial number stay null when
	 * the reply does not carry them.
	 */
	private String amount;
	private String maskedCardPan;
	private String encryptedCardPan;
	private String DUKPTKeySN;
	private String cardExpiryDate;
	private String cardStartDate;
	// optional
	private String cardIssueNum;

	/**
	 * Generate a PosMate request message<br/>
	 */
	public static byte[] getRequest(byte seq, String responseCode) throws CardReaderException {
		Log.d("POSMateMsgBeanBase", "EPOS Cmd55LogonTxn [" + "seq=" + (char) seq + ", responseCode="
		        + responseCode + "] ");
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("55".getBytes());
		tmp.put(seq);

		// Unlike commands 52 to 54, the response code here comes from the caller rather than from
		// the Success or Abort values.
		PacketUtil.checkFieldLength("responseCode", responseCode, 1, '0', false);
		tmp.put(responseCode.getBytes());

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
    protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {

		// Response = Amount + FS +MaskedCardPan + FS + [EncryptedCardPan + US + DUKPTKeySN] + FS + CardExpiryDate [+
		// FS + CardStartDate [+ FS CardIssueNum]]

		PacketUtil.checkFieldLength("Response", msg, 0, '1', true);
		String[] FSStr = separateBy(msg, (byte) 28);
		// Four FS segments are the minimum: amount, PAN, the encrypted group and expiry. With
		// three or fewer, FSStr[3] would be out of range, so a PED error is raised instead.
		if (FSStr.length < 4) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		// Amount
		String tmp = PacketUtil.getAsciifromHexString(FSStr[0]);
		PacketUtil.checkFieldLength("Amount", tmp, 12, '3', true);
		this.setAmount(tmp);

		// MaskedCardPan
		tmp = PacketUtil.getAsciifromHexString(FSStr[1]);
		PacketUtil.checkFieldLength("MaskedCardPan", tmp, 19, '3', true);
		this.setMaskedCardPan(tmp);

		// EncryptedCardPan + US + DUKPTKeySN
		String[] USStr = separateBy(FSStr[2], (byte) 31);

		// The encrypted PAN is required, so a split that produces no parts is a PED error.
		if (USStr.length < 1) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}

		tmp = PacketUtil.getAsciifromHexString(USStr[0]);
		PacketUtil.checkFieldLength("EncryptedCardPan", tmp, 2048, '3', true);
		this.setEncryptedCardPan(tmp);

		// The key serial number after the US separator is optional and is skipped when it is
		// empty.
		if (USStr.length > 1 && !PacketUtil.isEmpty(USStr[1])) {
			tmp = PacketUtil.getAsciifromHexString(USStr[1]);
			PacketUtil.checkFieldLength("DUKPTKeySN", tmp, 20, '3', true);

			this.setDUKPTKeySN(tmp);
		}

		// Card Expiry Date
		tmp = PacketUtil.getAsciifromHexString(FSStr[3]);
		PacketUtil.checkFieldLength("CardExpiryDate", tmp, 4, '0', true);
		this.setCardExpiryDate(tmp);

		// The optional tail is read by position, so index 4 is always the start date and index 5
		// the issue number. An empty start-date segment lets an issue number follow without a
		// start date.
		if (FSStr.length > 4 && !PacketUtil.isEmpty(FSStr[4])) {
			tmp = PacketUtil.getAsciifromHexString(FSStr[4]);
			PacketUtil.checkFieldLength("CardStartDate", tmp, 4, '0', true);
			this.setCardStartDate(tmp);
		}

		if (FSStr.length > 5 && !PacketUtil.isEmpty(FSStr[5])) {
			tmp = PacketUtil.getAsciifromHexString(FSStr[5]);
			PacketUtil.checkFieldLength("CardIssueNum", tmp, 2, '3', true);
			this.setCardIssueNum(tmp);
		}

		return this;
    }

	@Override
	public String toString() {
		return "APED Cmd55LogonTxn [amount=" + amount + ",maskedCardPan=" + maskedCardPan + ",encryptedCardPan="
		        + encryptedCardPan + ",DUKPTKeySN=" + DUKPTKeySN + ",cardExpiryDate=" + cardExpiryDate
		        + ",cardStartDate=" + cardStartDate + ",cardIssueNum=" + cardIssueNum + "]";
	}

	public String getDUKPTKeySN() {
		return DUKPTKeySN;
	}

	public void setDUKPTKeySN(String dUKPTKeySN) {
		DUKPTKeySN = dUKPTKeySN;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMaskedCardPan() {
		return maskedCardPan;
	}

	public void setMaskedCardPan(String maskedCardPan) {
		this.maskedCardPan = maskedCardPan;
	}

	public String getEncryptedCardPan() {
		return encryptedCardPan;
	}

	public void setEncryptedCardPan(String encryptedCardPan) {
		this.encryptedCardPan = encryptedCardPan;
	}

	public String getCardExpiryDate() {
		return cardExpiryDate;
	}

	public void setCardExpiryDate(String cardExpiryDate) {
		this.cardExpiryDate = cardExpiryDate;
	}

	public String getCardStartDate() {
		return cardStartDate;
	}

	public void setCardStartDate(String cardStartDate) {
		this.cardStartDate = cardStartDate;
	}

	public String getCardIssueNum() {
		return cardIssueNum;
	}

	public void setCardIssueNum(String cardIssueNum) {
		this.cardIssueNum = cardIssueNum;
	}
}
