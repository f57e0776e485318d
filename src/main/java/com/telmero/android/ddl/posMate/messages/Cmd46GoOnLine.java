/*
 * Builds the outgoing request for command "46" and parses the card reader's reply into an
 * application id, an advice flag, an optional gratuity amount, and an optional encrypted PIN with
 * its key serial number. The static getRequest writes a header: the command digits, the sequence
 * byte, and an Abort or Success code. It then appends the issuer fields, each checked by
 * PacketUtil.checkFieldLength before it is written. parseSpec splits the reply on FS (byte 28),
 * and splits the fourth field again on US (byte 31). It decodes each piece with
 * getAsciifromHexString and stores it through the setters, which the getters and toString then
 * expose.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd46GoOnLine extends POSMateMsgBeanBase {

	/**
	 * result is required, but the other fields are optional. issuerAuthRespCode is written only
	 * when issuerResponse is non-empty, so it is silently dropped otherwise. Any failed
	 * checkFieldLength throws CardReaderException before a request is returned.
	 */
	public static byte[] getRequest(byte seq, boolean isAbort, String result,
			String issuerResponse, String issuerAuthRespCode,
			String issuerAuthData, String issuerScript)
			throws CardReaderException {
		String tag = "EPOS Cmd46GoOnLine";
		Log.d("POSMateMsgBeanBase", tag + " [seq=" + (char) seq
				+ ", isAbort=" + isAbort + ", result=" + result
				+ ", issuerResponse=" + issuerResponse + ", issuerAuthRespCode="
				+ issuerAuthRespCode + ", issuerAuthData=" + issuerAuthData
				+ ", issuerScript=" + issuerScript + "] ");

		// The buffer has a fixed capacity of 999 bytes, so a put past that point throws
		// BufferOverflowException.
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("46".getBytes());
		tmp.put(seq);
		// isAbort changes only the header code; every following field is still appended.
		if (isAbort) {
			tmp.put(RESPONSE_CODE_POSMATE.Abort.getValue().getBytes());
		} else {
			tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		}
		PacketUtil.checkFieldLength("result", result, 1, '0', false);
		tmp.put(result.getBytes());
		if (!PacketUtil.isEmpty(issuerResponse)) {
			PacketUtil.checkFieldLength("issuerResponse", issuerResponse, 1, '0', false);
			tmp.put(issuerResponse.getBytes());

			if (!PacketUtil.isEmpty(issuerAuthRespCode)) {
				PacketUtil.checkFieldLength("issuerAuthRespCode", issuerAuthRespCode, 2, '3', false);
				tmp.put(issuerAuthRespCode.getBytes());
			}
		}

		// field separator (FS)
		if (!PacketUtil.isEmpty(issuerAuthData) || !PacketUtil.isEmpty(issuerScript)) {
			// A single FS opens the trailing section when either trailing field is present. So
			// with only issuerScript set, the output ends FS FS script, leaving an empty auth-data
			// slot between the separators.
			tmp.put((byte) 28);
		}

		if (!PacketUtil.isEmpty(issuerAuthData)) {
			PacketUtil.checkFieldLength("issuerAuthData", issuerAuthData, 32, '3', false);
			tmp.put(issuerAuthData.getBytes());
		}

		if (!PacketUtil.isEmpty(issuerScript)) {
			// This second FS is written even when issuerAuthData is empty, so the script always
			// stays in the third FS position.
			tmp.put((byte) 28);
			PacketUtil.checkFieldLength("issuerScript", issuerScript, 256, '3', false);
			tmp.put(issuerScript.getBytes());
		}
		return PacketUtil.request2ByteArray(tmp);
	}

	private String appId;
	private String adviceRequired;
	private String gratuityAmt;
	private String encryptedPin;
	private String DUKPTKeySN;

	@Override
	protected POSMateMsgBeanBase parseSpec(String msg)
			throws CardReaderException {
		// Indexes 0 and 1 are read without a length check. A reply with fewer than two fields
		// throws ArrayIndexOutOfBoundsException, which the generic catch below turns into
		// CARD_READER_PED_ERROR.
		String[] FSStr = separateBy(msg, (byte) 28);
		String tmp;
		try {
			tmp = PacketUtil.getAsciifromHexString(FSStr[0]);
			PacketUtil.checkFieldLength("AppId", tmp, 32, '3', true);
			setAppId(tmp);

			tmp = PacketUtil.getAsciifromHexString(FSStr[1]);
			PacketUtil.checkFieldLength("AdviceRequired", tmp, 1, '0', true);
			setAdviceRequired(tmp);

			// optional
			if (FSStr.length > 2 && !PacketUtil.isEmpty(FSStr[2])) {
				tmp = PacketUtil.getAsciifromHexString(FSStr[2]);
				PacketUtil.checkFieldLength("GratuityAmt", tmp, 12, '3', true);
				setGratuityAmt(tmp);
			}

			// optional, sub-fields split by unit separator (US)
			if (FSStr.length > 3) {
				// For a fourth field of the form "pin US serial" this yields two parts. An empty
				// first part leaves encryptedPin null but still reads the serial number.
				String[] USStr = separateBy(FSStr[3], (byte) 31);

				if (USStr.length > 0 && !PacketUtil.isEmpty(USStr[0])) {
					tmp = PacketUtil.getAsciifromHexString(USStr[0]);
					PacketUtil.checkFieldLength("EncryptedPin", tmp, 16, '0', true);
					setEncryptedPin(tmp);
				}
				if (USStr.length > 1 && !PacketUtil.isEmpty(USStr[1])) {
					tmp = PacketUtil.getAsciifromHexString(USStr[1]);
					PacketUtil.checkFieldLength("DUKPTKeySN", tmp, 20, '0', true);
					setDUKPTKeySN(tmp);
				}
			}

		} catch (CardReaderException r) {
			// Validation errors from checkFieldLength are rethrown unchanged; only other
			// exceptions are replaced by the PED error code.
			throw r;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CardReaderException(
					CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}

		return this;
	}

	@Override
	public String toString() {
		return "APED " + "Cmd46GoOnLine [appId=" + appId + ",adviceRequired="
				+ adviceRequired + ",gratuityAmt=" + gratuityAmt
				+ ",encryptedPin=" + encryptedPin + ",UDKPTKeySN=" + DUKPTKeySN
				+ "]";
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAdviceRequired() {
		return adviceRequired;
	}

	public void setAdviceRequired(String adviceRequired) {
		this.adviceRequired = adviceRequired;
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
}
