/*
 * Builds the command 55 request from a sequence byte and a one-character response code. It also
 * parses the PED reply, which holds an amount, a masked and an encrypted PAN with a key serial,
 * and card dates. parseSpec splits the hex reply by FS and requires the first four parts. It
 * decodes each part to ASCII with a length check, and splits the third part again by US to get the
 * encrypted PAN and its optional key serial. The start date and issue number are read only when a
 * fifth or sixth FS part exists.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd55LogonTxn extends AmpMsgBase {
	private String DUKPTKeySN;
	private String amount;
	private String maskedCardPan;
	private String encryptedCardPan;
	private String cardExpiryDate;
	private String cardStartDate;
	private String cardIssueNum;
	
	public Cmd55LogonTxn () {
		super();
	}
	
	public static byte[] getRequest(byte seq, String responseCode) throws CardReaderException {
		Log.d("AmpMsgBase","EPOS Cmd55LogonTxn [seq="+(char)seq+", responseCode="+responseCode+"] ");
		ByteBuffer tmp=ByteBuffer.allocate(999);

		tmp.put("55".getBytes());			//command code
		tmp.put(seq);		//sequence number
				
		// responseCode is checked against length 1 before its bytes become the only field after
		// the sequence byte.
		PacketUtil.checkFieldLength("responseCode",responseCode,1,'0',false);
		tmp.put(responseCode.getBytes());
		return PacketUtil.request2ByteArray(tmp);
	}
	
	@Override
	protected AmpMsgBase parseSpec(String responseStr)
			throws CardReaderException {
		/*
		 * Response: Amount [FS] Masked Card Pan [FS] Encrypted Card Pan
		 * [US] DUKPT KeySN [FS] Card Expiry Date [FS] Card Start Date
		 * [FS] Issue No.
		 */

		PacketUtil.checkFieldLength("Response",responseStr,0,'1',true);
		String[] FSStr=separateBy(responseStr,(byte) 28);
		// The amount, masked PAN, encrypted PAN group and expiry date are mandatory. With fewer
		// than four FS parts, the reply is rejected with CARD_READER_PED_ERROR and no field is
		// set.
		if (FSStr.length<4) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}

		String tmp=PacketUtil.getAsciifromHexString(FSStr[0]);
		PacketUtil.checkFieldLength("Amount",tmp,12,'3',true);
		setAmount(tmp);

		tmp=PacketUtil.getAsciifromHexString(FSStr[1]);
		PacketUtil.checkFieldLength("MaskedCardPan",tmp,19,'3',true);
		setMaskedCardPan(tmp);

		// The third FS part holds the encrypted PAN, optionally followed by a US and the key
		// serial.
		String[] USStr=separateBy(FSStr[2],(byte) 31);
		if (USStr.length<1) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		tmp=PacketUtil.getAsciifromHexString(USStr[0]);
		PacketUtil.checkFieldLength("EncryptedCardPan",tmp,2048,'3',true);
		setEncryptedCardPan(tmp);
		
		// A missing or empty key serial leaves DUKPTKeySN null while the encrypted PAN is still
		// stored.
		if (USStr.length>1 && !PacketUtil.isEmpty(USStr[1])) {
			tmp=PacketUtil.getAsciifromHexString(USStr[1]);
			PacketUtil.checkFieldLength("DUKPTKeySN",tmp,20,'3',true);
			setDUKPTKeySN(tmp);
		}
		
		tmp=PacketUtil.getAsciifromHexString(FSStr[3]);
		PacketUtil.checkFieldLength("CardExpiryDate",tmp,4,'0',true);
		setCardExpiryDate(tmp);
		
		// A reply with exactly four parts leaves cardStartDate and cardIssueNum null. A reply with
		// five parts sets only the start date, because the parts are positional.
		if (FSStr.length>4) {
			tmp=PacketUtil.getAsciifromHexString(FSStr[4]);
			PacketUtil.checkFieldLength("CardStartDate",tmp,4,'0',true);
			setCardStartDate(tmp);
		}
		if (FSStr.length>5) {
			tmp=PacketUtil.getAsciifromHexString(FSStr[5]);
			PacketUtil.checkFieldLength("CardIssueNum",tmp,2,'3',true);
			setCardIssueNum(tmp);
		}
		
		return this;
	}
	
	@Override
	public String toString() {
		return "APED Cmd55LogonTxn [amount=" + amount + ",maskedCardPan=" + maskedCardPan
				+ ",encryptedCardPan=" + encryptedCardPan + ",DUKPTKeySN=" + DUKPTKeySN
				+ ",cardExpiryDate=" + cardExpiryDate + ",cardStartDate=" + cardStartDate
				+ ",cardIssueNum=" + cardIssueNum+"]";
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
