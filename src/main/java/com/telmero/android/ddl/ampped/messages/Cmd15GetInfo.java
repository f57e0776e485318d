/*
 * Builds the get-info request (command "15") with an optional 16-character random number.
 * parseSpec splits the fixed-layout reply into serial number, version, a second random number, an
 * authentication code and KCV data.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd15GetInfo extends AmpMsgRespBase {
	private String sernum;
	private String verNum;
	private String randomNum2;
	private String authCode1;
	private String KCVData;

	public static byte[] getRequest(byte seq, String randomNum1) throws CardReaderException {
		if (D) {
			Log.d(TAG, "EPOS Cmd15GetInfo [seq=" + (char) seq + ", randomNum1=" + randomNum1 + "] ");
		}
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put(COMMOND_CODE.GET_INFO.getBytes());
		tmp.put(seq);
		// When randomNum1 is null or empty, the request is only the code and the sequence byte.
		if (!PacketUtil.isEmpty(randomNum1)) {
			PacketUtil.checkFieldLength("randomNum1", randomNum1, 16, '0', false);
			tmp.put(randomNum1.getBytes());
		}
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	protected Cmd15GetInfo parseSpec(String msg) throws CardReaderException {
		String asciifromHexString = PacketUtil.getAsciifromHexString(msg);
		// The reply is read at fixed offsets totalling 94 characters: response at 0, randomNum2 at
		// 1-16, serial number at 17-25, version at 26-41, authCode1 at 42-57 and KCV data at
		// 58-93.
		PacketUtil.checkFieldLength("Response", asciifromHexString, 94, '0', true);
		setResponse(asciifromHexString.substring(0, 1));
		setRandomNum2(asciifromHexString.substring(1, 17));
		setSernum(asciifromHexString.substring(17, 26));
		setVerNum(asciifromHexString.substring(26, 42));
		setAuthCode1(asciifromHexString.substring(42, 58));
		// The KCV data is the last 36 characters; anything past offset 94 is ignored.
		setKCVData(asciifromHexString.substring(58, 94));
		return this;
	}

	public String getSernum() {
		return sernum;
	}

	public void setSernum(String sernum) {
		this.sernum = sernum;
	}

	public String getVerNum() {
		return verNum;
	}

	public void setVerNum(String verNum) {
		this.verNum = verNum;
	}

	public String getRandomNum2() {
		return randomNum2;
	}

	public void setRandomNum2(String randomNum) {
		this.randomNum2 = randomNum;
	}

	public String getAuthCode1() {
		return authCode1;
	}

	public void setAuthCode1(String authCode) {
		this.authCode1 = authCode;
	}

	public String getKCVData() {
		return KCVData;
	}

	public void setKCVData(String kCVData) {
		KCVData = kCVData;
	}

	@Override
	public String toString() {
		return "APED Cmd15GetInfo [sernum=" + sernum + ", verNum=" + verNum + ", randomNum2=" + randomNum2
				+ ", authCode1=" + authCode1 + ", KCVData=" + KCVData + ", response=" + getResponse() + "]";
	}
}
