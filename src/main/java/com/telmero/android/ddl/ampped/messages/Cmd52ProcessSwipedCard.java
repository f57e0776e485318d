/*
 * Builds the command 52 request sent to the PED and turns the PED's swiped-card reply into fields.
 * The static getRequest writes command code "52", the sequence byte, an abort or success code, a
 * one-character transaction result and an optional rrn into a ByteBuffer, then hands the buffer to
 * PacketUtil.request2ByteArray. parseSpec, called on an instance, splits the hex-encoded reply by
 * FS (byte 28) and then US (byte 31), decodes each piece to ASCII, checks it with
 * PacketUtil.checkFieldLength and stores it through the setters. The getters and toString then
 * read the stored fields.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd52ProcessSwipedCard extends AmpMsgBase {
	/**
	 * All fields stay null until parseSpec sets them, and optional reply fields that are absent or
	 * empty stay null afterwards.
	 */
	private String iccFallback;
	private String maskedCardTrack2;
	private String encryptedCardTrack2;
	private String DUKPTKeySN;
	private String gratuityAmt;
	private String encryptedPin;
	private String DUKPTKeySN2;
	private String keyInData;
	private String lastRrn;
	
	public Cmd52ProcessSwipedCard () {
		super();
	}
	
	/**
	 * isAbort changes only the response code. txnResult passes a length-1 check before it is
	 * written. An empty rrn is left out entirely, so the packet then ends after txnResult.
	 */
	public static byte[] getRequest(byte seq,boolean isAbort,String txnResult,String rrn) throws CardReaderException {
		Log.d("AmpMsgBase","EPOS Cmd52ProcessSwipedCard [seq="+(char)seq+", isAbort="+isAbort+", txnResult="+txnResult+", rrn="+rrn+"] ");
		// The buffer holds 999 bytes, and ByteBuffer.put throws BufferOverflowException if the
		// written fields would pass that size.
		ByteBuffer tmp=ByteBuffer.allocate(999);

		tmp.put("52".getBytes());			//command code
		tmp.put(seq);		//sequence number

		if (isAbort) {
			tmp.put(RESPONSE_CODE_MINIPED20.Abort.getValue().getBytes());	
		} else {
			tmp.put(RESPONSE_CODE_MINIPED20.Success.getValue().getBytes());	
		}
		PacketUtil.checkFieldLength("txnResult",txnResult,1,'0',false);
		tmp.put(txnResult.getBytes());
		if (!PacketUtil.isEmpty(rrn)) {
			// getStringWithFixLength is asked for 12 characters with space fill, so the rrn slot
			// has the same width however long the rrn value is.
			tmp.put(PacketUtil.getStringWithFixLength(rrn, 12, ' ', true).getBytes());
		}
		
		return PacketUtil.request2ByteArray(tmp);
	}
	
	@Override
	protected AmpMsgBase parseSpec(String responseStr)
			throws CardReaderException {
		String asciiStr=null;
		String tempStr=null;

		/*
		 * Response: ICC/Fallback, Masked Card Track 2 Data, Encrypted Card
		 * Track 2 Data, DUKPT KeySN, Gratuity Amt, Encrypted PIN,
		 * DUKPT KeySN2, Key In Data, lastRrn
		 */

		if(responseStr !=null){
			// A null response leaves asciiStr null, and the length check below then receives that
			// null.
			asciiStr=responseStr;
		}
		
		//responseStr =[ICC-Fallback] Card track data [FS] Gratuity Amt
		//[FS] Encrypted PIN & Key [FS] Key In Data
		//[FS] lastRrn
		PacketUtil.checkFieldLength("remainder after seq",asciiStr,2,'4',true);

		//ICC/Fallback flag is the first hex-encoded character
		tempStr=PacketUtil.getAsciifromHexString(asciiStr.substring(0, 2));
		setIccFallback(tempStr);

		// Keeps everything after the two hex digits of the flag, so the FS split below starts at
		// the card track data.
		tempStr=asciiStr.substring(2);	//trim ICCFallback data
		//tempStr = Card track data [FS] Gratuity Amt
		//[FS] Encrypted PIN & Key [FS] Key In Data
		//[FS] lastRrn
		PacketUtil.checkFieldLength("remainder after IccFallback",tempStr,2,'4',true);

		//Separate by FS
		String[] FSStr=separateBy(tempStr,(byte) 28);
		// FSStr[0] is read without a length test, unlike the later parts, so the card track group
		// is the one FS part this method always expects.
		PacketUtil.checkFieldLength("Card track data",FSStr[0],2,'4',true);
		
		//Card track data: Masked Card Track Data [US] Encrypted Card Track 2 Data [US] DUKPT KeySN
		//Separate by US
		String[] USStr=separateBy(FSStr[0],(byte) 31);
		
		PacketUtil.checkFieldLength("MaskedCardTrack2",USStr[0],2,'4',true);
		// The hex form is checked before decoding, then the decoded ASCII is checked again against
		// a limit of 40.
		tempStr=PacketUtil.getAsciifromHexString(USStr[0]);
		PacketUtil.checkFieldLength("MaskedCardTrack2",tempStr,40,'3',true);
		setMaskedCardTrack2(tempStr);

		// The encrypted track and the key serial are optional. If the card part has no US
		// separator, only maskedCardTrack2 is set.
		if (USStr.length>1 && !PacketUtil.isEmpty(USStr[1])) {
			tempStr=PacketUtil.getAsciifromHexString(USStr[1]);
			PacketUtil.checkFieldLength("EncryptedCardTrack2",tempStr,2048,'3',true);
			setEncryptedCardTrack2(tempStr);
		}
		if (USStr.length>2 && !PacketUtil.isEmpty(USStr[2])) {
			tempStr=PacketUtil.getAsciifromHexString(USStr[2]);
			PacketUtil.checkFieldLength("DUKPTKeySN",tempStr,20,'0',true);
			setDUKPTKeySN(tempStr);
		}

		// FS parts are positional: 1 is gratuity, 2 is the PIN group, 3 is key-in data and 4 is
		// rrn. An empty part keeps the later parts in their slots without setting its own field.
		if (FSStr.length>1 && !PacketUtil.isEmpty(FSStr[1])) {
			tempStr=PacketUtil.getAsciifromHexString(FSStr[1]);
			PacketUtil.checkFieldLength("GratuityAmt",tempStr,12,'3',true);
			setGratuityAmt(tempStr);
		}

		if (FSStr.length>2 && !PacketUtil.isEmpty(FSStr[2])) {
			//Encrypted PIN [US] DUKPT KeySN2
			USStr=separateBy(FSStr[2],(byte) 31);
			
			if (USStr.length>0 && !PacketUtil.isEmpty(USStr[0])) {
				tempStr=PacketUtil.getAsciifromHexString(USStr[0]);
				PacketUtil.checkFieldLength("EncryptedPin",tempStr,16,'0',true);
				setEncryptedPin(tempStr);
			}
			if (USStr.length>1 && !PacketUtil.isEmpty(USStr[1])) {
				tempStr=PacketUtil.getAsciifromHexString(USStr[1]);
				PacketUtil.checkFieldLength("DUKPTKeySN2",tempStr,20,'0',true);
				setDUKPTKeySN2(tempStr);
			}
		}
		if (FSStr.length>3 && !PacketUtil.isEmpty(FSStr[3])) {
			tempStr=PacketUtil.getAsciifromHexString(FSStr[3]);
			PacketUtil.checkFieldLength("KeyInData",tempStr,20,'0',true);
			setKeyInData(tempStr);
		}
		// lastRrn, the fifth FS part, is decoded and stored like the others.
		if (FSStr.length>4 && !PacketUtil.isEmpty(FSStr[4])) {
			tempStr=PacketUtil.getAsciifromHexString(FSStr[4]);
			PacketUtil.checkFieldLength("rrn",tempStr,12,'0',true);
			setLastRrn(tempStr);
		}
		// Returns the same instance, now filled in, as the parsed message.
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
		return "APED Cmd52ProcessSwipedCard [iccFallback=" + iccFallback + ", maskedCardTrack2="
				+ maskedCardTrack2 + ", encryptedCardTrack2=" + encryptedCardTrack2
				+ ", DUKPTKeySN=" + DUKPTKeySN + ", gratuityAmt="
				+ gratuityAmt + ", encryptedPin=" + encryptedPin
				+ ", DUKPTKeySN2=" + DUKPTKeySN2 + ", keyInData=" + keyInData + ", lastRrn="+lastRrn+"]";
	}

	public String getKeyInData() {
		return keyInData;
	}
	public void setKeyInData(String keyInData) {
		this.keyInData = keyInData;
	}
	public String getLastRrn() {
		return lastRrn;
	}
	public void setLastRrn(String lastRrn) {
		this.lastRrn = lastRrn;
	}
	
}
