/*
 * Turns a hex-encoded message from the card reader into a typed message object. parse reads a
 * two-character command code and a one-character sequence from the first three bytes, picks the
 * matching subclass, stores both values on it and hands the rest of the hex string to that
 * subclass's parseSpec. The request builders in the subclasses write the same COMMOND_CODE and
 * RESPONSE_CODE_MINIPED20 values they expect back.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.util.LinkedList;
import java.util.List;

public abstract class AmpMsgBase {
	/**
	 * Compile-time true constant that every Log.d call in these messages checks, so debug logging
	 * is always on.
	 */
	protected static final boolean D = true;
	protected static final String TAG = "AmpMsgBase";

	/**
	 * Two-character ASCII command codes. parse compares the decoded message id against them, and
	 * each subclass writes its own code at the start of a request.
	 */
	protected interface COMMOND_CODE {
		String LVL2_INIT = "12";
		String STANDBY = "13";
		String GET_INFO = "15";
		String PROMPT_GET_DATA = "16";
		String STATUS_REPORT = "49";
		String GET_SWIPED_TXN_DATA = "53";
		String TERMINATE_TXN = "48";
		String PROCESS_SWIPED_CARD = "52";
		String SIGNATURE_VERIFIED = "54";
		String LOGON_TXN = "55";
		String INJECT_WORKINGKEY = "98";
		String INJECT_MASTERKEY = "99";
	}

	protected enum RESPONSE_CODE_MINIPED20 implements EnumTypeDDL.ValueLabel<RESPONSE_CODE_MINIPED20> {
		Success("0"), Fail("1"), RequireSupplementary("2"), Abort("3"), 
		RequireSupplementaryMACGen("4"), RequireSupplementaryMACVer("5"), WrongKCV("6");

		private String value;

		private RESPONSE_CODE_MINIPED20(String value) {
			this.value = value;
		}

		@Override
		public String getValue() {
			return value;
		}
	}

	private String msgId;
	private String seq;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public static AmpMsgBase parse(String messageHexStr) throws CardReaderException {
		PacketUtil.printResp(messageHexStr);
		// Six hex characters is the minimum: four for the two-byte command code and two for the
		// one-byte sequence. Shorter or empty input is rejected as a reader error, as is an
		// unknown code further down.
		if (PacketUtil.isEmpty(messageHexStr) || messageHexStr.length() < 6) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		// Example: a message starting "313230" gives msgId "12" and seq "0", so Cmd12Lvl2Init is
		// chosen.
		String msgId = PacketUtil.getAsciifromHexString(messageHexStr.substring(0, 4));
		String seq = PacketUtil.getAsciifromHexString(messageHexStr.substring(4, 6));
		AmpMsgBase response = null;

		if (COMMOND_CODE.LVL2_INIT.equals(msgId)) {
			response = new Cmd12Lvl2Init();
		} else if (COMMOND_CODE.GET_INFO.equals(msgId)) {
			response = new Cmd15GetInfo();
		} else if (COMMOND_CODE.PROMPT_GET_DATA.equals(msgId)) {
			response = new Cmd16PromptGetData();
		} else if (COMMOND_CODE.STATUS_REPORT.equals(msgId)) {
			response = new Cmd49StatusReport();
		} else if (COMMOND_CODE.GET_SWIPED_TXN_DATA.equals(msgId)) {
			response = new Cmd53GetSwipedTxnData();
		} else if (COMMOND_CODE.STANDBY.equals(msgId)) {
			response = new Cmd13StandBy();
		} else if (COMMOND_CODE.TERMINATE_TXN.equals(msgId)) {
			response = new Cmd48TerminateTxn();
		} else if (COMMOND_CODE.PROCESS_SWIPED_CARD.equals(msgId)) {
			response = new Cmd52ProcessSwipedCard();
		} else if (COMMOND_CODE.SIGNATURE_VERIFIED.equals(msgId)) {
			response = new Cmd54SignatureVerified();
		} else if (COMMOND_CODE.LOGON_TXN.equals(msgId)) {
			response = new Cmd55LogonTxn();
		} else if (COMMOND_CODE.INJECT_WORKINGKEY.equals(msgId)) {
			response = new Cmd98InjectWorkingKey();
		} else if (COMMOND_CODE.INJECT_MASTERKEY.equals(msgId)) {
			response = new Cmd99InjectMasterKey();
		} else {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}
		response.setMsgId(msgId);
		response.setSeq(seq);

		try {
			// The subclass parses only the body after the six header hex characters, and the
			// object it returns replaces response.
			response = response.parseSpec(messageHexStr.substring(6));
		} catch (CardReaderException e) {
			throw e;
		} finally {
			// This runs even when parseSpec throws, so the partly filled message is still logged.
			// response is never null here because unknown codes throw before the try.
			if (D) {
				Log.d(TAG, response.toString());
			}
		}
		return response;
	}

	/**
	 * Copies the platform-default-charset bytes of source into target starting at from, and
	 * returns how many bytes were written. target must have room, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static int setByte(byte[] target, int from, String source) {

		byte[] souceByte = source.getBytes();
		int i = from;

		for (int j = 0; j < souceByte.length; j++) {
			target[i] = souceByte[j];
			i++;
		}
		return souceByte.length;
	}

	protected abstract AmpMsgBase parseSpec(String msg) throws CardReaderException;

	/**
	 * Splits a hex string at each separator byte, which takes two hex characters, hence index + 2.
	 * Null or empty input gives an empty array. Example: for "411C42" with 0x1C found at index 2,
	 * the result is {"41", "42"}.
	 */
	protected String[] separateBy(String msgHexStr, byte separator) {
		List<String> list = new LinkedList<String>();
		if (!PacketUtil.isEmpty(msgHexStr)) {
			do {
				int index = PacketUtil.matchByteInHex(msgHexStr, separator);
				if (index < 0) {
					list.add(msgHexStr);
					break;
				} else {
					list.add(msgHexStr.substring(0, index));
					msgHexStr = msgHexStr.substring(index + 2);
				}
			} while (msgHexStr.length() >= 0);
		}
		return list.toArray(new String[list.size()]);
	}

}
