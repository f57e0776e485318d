/*
 * Builds the command 53 request, which sends an authorised amount and optional positional fields
 * to the PED, and parses the reply that carries masked and encrypted track 2 data. getRequest
 * writes the command code, the sequence byte, an abort or success code and a 12-character amount.
 * It then adds FS-separated groups only as far as the last non-empty optional argument requires.
 * parseSpec splits the reply by US, requires at least two parts, decodes each hex part to ASCII,
 * checks its length and stores it through the setters.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd53GetSwipedTxnData extends AmpMsgBase {
	private String maksedTrack2;
	private String EncryptedTrack2;
	private String DUKPTKeySN;

	public Cmd53GetSwipedTxnData () {
		super();
	}
	
	/**
	 * The optional arguments are nested. Supplying a later one, such as mKeyIndex alone, forces
	 * the separators and fixed-width slots of every earlier one to be written, so the PED can find
	 * each field by position.
	 */
	public static byte[] getRequest(byte seq, boolean isAbort,String authorisedAmt,String constraintChecks,String prompt,String keyInData,String pinWKey,String mKeyIndex) throws CardReaderException {
		Log.d("AmpMsgBase","EPOS Cmd53GetSwipedTxnData [seq="+(char)seq+", isAbort="+isAbort+", authorisedAmt="+authorisedAmt+", constraintChecks="+constraintChecks+"] ");
		ByteBuffer tmp=ByteBuffer.allocate(999);

		tmp.put("53".getBytes());			//command code
		tmp.put(seq);		//sequence number

		if (isAbort) {
			tmp.put(RESPONSE_CODE_MINIPED20.Abort.getValue().getBytes());	
		} else {
			tmp.put(RESPONSE_CODE_MINIPED20.Success.getValue().getBytes());	
		}
		// A null amount becomes "0" before it is formatted to width 12 with '0' fill.
		String amtStr=PacketUtil.getStringWithFixLength(authorisedAmt!=null?authorisedAmt.toString():"0", 12, '0', true);
		tmp.put(amtStr.getBytes());
		if (!PacketUtil.isEmpty(constraintChecks) || 
				!PacketUtil.isEmpty(prompt) || !PacketUtil.isEmpty(keyInData) || !PacketUtil.isEmpty(pinWKey) || !PacketUtil.isEmpty(mKeyIndex)) {
			// This FS opens the constraint-check group. It is written even when constraintChecks
			// is empty, as long as some later field is present.
			tmp.put((byte) 28);
			if (!PacketUtil.isEmpty(constraintChecks)) {
				PacketUtil.checkFieldLength("constraintChecks",constraintChecks,1,'0',false);
				tmp.put(constraintChecks.getBytes());
			}
			if (!PacketUtil.isEmpty(prompt) || !PacketUtil.isEmpty(keyInData) || !PacketUtil.isEmpty(pinWKey) || !PacketUtil.isEmpty(mKeyIndex)) {
				// The second FS is written only if at least one of prompt, keyInData, pinWKey or
				// mKeyIndex is present, so a request with only constraintChecks ends after that
				// field.
				tmp.put((byte) 28);
				// prompt is formatted to width 20 with spaces whenever any of the later four
				// fields is present, even when prompt itself is empty.
				tmp.put(PacketUtil.getStringWithFixLength(prompt, 20, ' ', false).getBytes());
				if (!PacketUtil.isEmpty(keyInData) || !PacketUtil.isEmpty(pinWKey) || !PacketUtil.isEmpty(mKeyIndex)) {
					if (!PacketUtil.isEmpty(keyInData)) {
						PacketUtil.checkFieldLength("keyInData",keyInData,2,'3',false);
					}
					// keyInData is length-checked only when non-empty, but its width-2 slot is
					// always written here to keep the position of pinWKey and mKeyIndex.
					tmp.put(PacketUtil.getStringWithFixLength(keyInData, 2, '0', true).getBytes());
					if (!PacketUtil.isEmpty(pinWKey) || !PacketUtil.isEmpty(mKeyIndex)) {
						if (pinWKey!=null) {
							PacketUtil.checkFieldLength("pinWKey",pinWKey,32,'0',false);
						}
						// pinWKey takes a width-32 '0'-filled slot whenever pinWKey or mKeyIndex
						// is non-empty. mKeyIndex, if present, ends the packet as a single checked
						// character.
						tmp.put(PacketUtil.getStringWithFixLength(pinWKey, 32, '0', true).getBytes());
						if (!PacketUtil.isEmpty(mKeyIndex)) {
							PacketUtil.checkFieldLength("mKeyIndex",mKeyIndex,1,'0',false);
							tmp.put(mKeyIndex.getBytes());
						}
					}
				}
			}
		}

		return PacketUtil.request2ByteArray(tmp);
	}
	
	@Override
	protected Cmd53GetSwipedTxnData parseSpec(String responseStr)
			throws CardReaderException {
		/*
		 * Response: Masked Card Track Data [US] Encrypted Card Track 2 Data
		 * [US] DUKPT KeySN
		 */

		String[] USStr=separateBy(responseStr,(byte) 31);
		
		// The masked and encrypted track data are both required. With fewer than two US parts,
		// CARD_READER_PED_ERROR is raised before any field is set.
		if (USStr.length<2) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		
		String tempStr=PacketUtil.getAsciifromHexString(USStr[0]);
		PacketUtil.checkFieldLength("MaksedTrack2",tempStr,40,'3',true);
		setMaksedTrack2(tempStr);

		tempStr=PacketUtil.getAsciifromHexString(USStr[1]);
		PacketUtil.checkFieldLength("EncryptedTrack2",tempStr,2048,'3',true);
		setEncryptedTrack2(tempStr);
		
		// The key serial is optional and stays null when it is absent or empty.
		if (USStr.length>2 && !PacketUtil.isEmpty(USStr[2])) {
			tempStr=PacketUtil.getAsciifromHexString(USStr[2]);
			PacketUtil.checkFieldLength("DUKPTKeySN",tempStr,20,'3',true);
			setDUKPTKeySN(tempStr);
		}

		return this;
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
		return "APED Cmd53GetSwipedTxnData [maksedTrack2="
				+ maksedTrack2 + ", EncryptedTrack2=" + EncryptedTrack2
				+ ", DUKPTKeySN=" + DUKPTKeySN+"]";
	}
}
