/*
 * Encodes and decodes packets for the card reader link. A packet is a flag byte and a two-byte
 * big-endian length, and commands and responses then add set, type and instruction bytes followed
 * by hex data. parse decodes an incoming ASCII-hex string and picks AckNackMsg, StatusResp or
 * CmdResp by testing the flag. convertToByteArray does the reverse for outgoing messages and
 * recomputes the length from data each time. Subclasses fill the fields through the setters or
 * buildFlag before encoding.
 */
package com.telmero.android.ddl.amppos.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public abstract class AmpNewMsgBase {
	protected static final String TAG = "AmpNewMsgBase";
	protected static final boolean D = true;
	protected static final byte ACK_BIT = (byte) 0x20;
	protected static final byte STATUS_BYTE = (byte) 0x00;
	protected static final byte REQUIRE_ACK_BIT = (byte) 0x40;
	protected static final byte NACK_BIT = (byte) 0x10;

	/**
	 * Shared by every message in the process, and separate from the requireAck parameter of
	 * buildFlag, which shadows it there.
	 */
	public static boolean requireAck = false;

	/**
	 * Message fields. Flag, Set, Type and Ins are single bytes, Len is the
	 * 2 byte length, Data is a hex string and Seq is 0x0~0xF.
	 */
	private byte flag; /** 1 byte */
	private byte set; /** hex */
	private byte type; /** hex */
	private byte ins; /** hex */
	private int len;/** 2 byte length as int */
	private String data = "";/**Hex string*/
	private int seq;/** 0x0~0xF*/

	protected interface SYS_INS {
		byte GET_SN = (byte) 0x00;
		byte ESTABLISH_LINK = (byte) 0x01;
		byte GET_POS_TIME = (byte) 0x02;
		byte SET_POS_TIME = (byte) 0x03;
		byte REBOOT = (byte) 0x04;
		byte SHUTDOWN = (byte) 0x05;
		byte BEEP = (byte) 0x06;
		byte BACKLIGHT = (byte) 0x07;
		byte GET_BATTERY_STATUS = (byte) 0x08;
		byte GET_HW_INFO = (byte) 0x09;
		byte CANCEL_CURRENT_OP = (byte) 0x0A;
		byte GET_VER = (byte) 0x0B;
		byte TEST_INSTRUCTION = (byte) 0x0C;
		byte PROMPT_TEXT = (byte) 0x0D;
		byte DISPLAY_IMAGE = (byte) 0x0E;
		byte KEY_IN = (byte) 0x0F;
		byte SET_BACKGROUND_COLOR = (byte) 0x10;
		byte SET_FOREGROUND_COLOR = (byte) 0x11;
	}

	protected interface MIS_INS {
		byte INIT = (byte) 0x00;
		byte ONLINE_LOGON = (byte) 0x01;
		byte LOGON = (byte) 0x02;
		byte LOGOFF = (byte) 0x03;
		byte SETTLE = (byte) 0x04;
		byte UPLOAD = (byte) 0x05;
		byte PARM_DOWNLOAD = (byte) 0x06;
		byte CAKEY_DOWNLOAD = (byte) 0x07;
		byte AID_DOWNLOAD = (byte) 0x08;
		byte BLACK_LIST_DOWNLOAD = (byte) 0x09;
		byte ECHO = (byte) 0x0A;
		byte BALANCE_INQ = (byte) 0x10;
		byte SALE = (byte) 0x11;
		byte VOID = (byte) 0x12;
		byte REFUND = (byte) 0x13;
		byte PREAUTH = (byte) 0x14;
		byte VOID_PREAUTH = (byte) 0x15;
		byte PREAUTH_COMPLETE = (byte) 0x16;
		byte AUTH_VOID = (byte) 0x17;
		byte AUTH_COMPLETE_NOTIFY = (byte) 0x18;
		byte PASS_THROUGH_MESSAGE = (byte) 0xFF;

	}

	protected interface Type {
		byte SYSTEM_CMD = (byte) 0x00;
		byte MIS_CMD = (byte) 0x20;
	}

	/**
	 * The input is hex whose bytes are themselves ASCII hex digits, so it is decoded once before
	 * slicing. Slices are counted in hex characters: 0-2 flag, 2-6 length, 6-12 set, type and ins,
	 * and the rest is data. Returns null when the decoded text is null or empty. A string too
	 * short for its kind throws StringIndexOutOfBoundsException.
	 */
	public static AmpNewMsgBase parse(String asciiEncodedHexStr)
			throws CardReaderException {
		if (D) {
			Log.d(TAG, "asciiEncodedHexStr:" + asciiEncodedHexStr);
		}
		asciiEncodedHexStr = PacketUtil.getAsciifromHexString(asciiEncodedHexStr);
		PacketUtil.printResp(asciiEncodedHexStr);
		AmpNewMsgBase result = null;
		if (asciiEncodedHexStr != null && asciiEncodedHexStr.length() > 0) {
			byte flag = PacketUtil
					.getByteFromHexString(asciiEncodedHexStr.substring(0, 2));
			byte[] lenByteArray = PacketUtil
					.getByteArrayFromHexString(asciiEncodedHexStr.substring(2,
							6));
			// The two length bytes are padded to four so that getInt reads them as unsigned: 0x01
			// 0x02 gives 258, and 0xFF 0xFF gives 65535, not -1.
			byte[] lenIntArray = new byte[] { 0x00, 0x00, lenByteArray[0],
					lenByteArray[1] };
			ByteBuffer wrapped = ByteBuffer.wrap(lenIntArray); // big-endian by
																// default
			int len = wrapped.getInt();

			if (AckNackMsg.isAckOrNack(flag)) {// Ack or Nack
				result = new AckNackMsg(flag, len);
			} else if (StatusResp.isStatus(flag)) {// Status
				result = new StatusResp(flag, len,
						asciiEncodedHexStr.substring(6));
			} else {
				byte set = PacketUtil.getByteFromHexString(asciiEncodedHexStr
						.substring(6, 8));
				byte type = PacketUtil.getByteFromHexString(asciiEncodedHexStr
						.substring(8, 10));
				byte ins = PacketUtil.getByteFromHexString(asciiEncodedHexStr
						.substring(10, 12));
				result = new CmdResp(flag, len, set, type, ins);
				result.setIns(ins);
				// parseData is overridable, so for a CmdResp this call splits the error code off
				// the data.
				result.parseData(asciiEncodedHexStr.substring(12));
			}
		}
		return result;
	}

	public static final boolean isMsgRequireAck(byte flagbyte) {
		return (flagbyte & REQUIRE_ACK_BIT) != 0;
	}

	/**
	 * Writes the flag, the length and, except for ack or nack, set, type, ins and data into a
	 * 999-byte buffer. It returns the ASCII bytes of the hex text, so each packet byte becomes two
	 * output bytes. A packet over 999 bytes makes put throw BufferOverflowException.
	 */
	public final byte[] convertToByteArray() {
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put(flag);
		if (isAckOrNack()) {
			len = 0;
		} else {
			if (data != null) {
				// len counts set, type and ins plus the data bytes: data "0A0B" gives 3 + 2 = 5,
				// written as 0x00 0x05. This overwrites any len stored earlier.
				len = 3 + (data.length() / 2);
			} else {
				len = 3;// set, type, ins
			}
		}
		tmp.put((byte) ((len >> 8) & 0xFF));
		tmp.put((byte) (len & 0xFF));
		if (!AckNackMsg.isAckOrNack(flag)) {
			tmp.put(set);
			tmp.put(type);
			tmp.put(ins);
			tmp.put(PacketUtil.getByteArrayFromHexString(data));
		}
		byte[] tmpResult = PacketUtil.request2ByteArray(tmp);
		String tmpResultAsciiHexStr = PacketUtil.asHex(tmpResult,
				tmpResult.length);
		return tmpResultAsciiHexStr.getBytes();
	}

	/**
	 * Flag bits: 0x80 more follows, 0x40 require ack, 0x20 ack, 0x10 nack, and the low nibble is
	 * the sequence. An ack with sequence 0x13 keeps 3 and yields flag 0x23.
	 */
	protected final void buildFlag(boolean hasMore, boolean requireAck,
			boolean ack, boolean nack, int seq) {
		this.seq = (byte) (seq & 0xF);
		int x = 0;
		if (hasMore) {
			x += 128;
		}
		if (requireAck) {
			x += REQUIRE_ACK_BIT;
		}
		if (ack) {
			x += ACK_BIT;
		}
		if (nack) {
			x += NACK_BIT;
		}
		x += this.seq;

		flag = (byte) x;
	}

	public final void setFlag(byte flag) {
		this.flag = flag;
		// Keeps seq in step with the flag's low nibble: flag 0x2B gives seq 11.
		seq = (flag & 0xF);
	}

	/**
	 * Bit 0x80 of set marks encrypted data, and bit 0x40 marks a MAC.
	 */
	public boolean isDataEncrypted() {
		return (set & 0x80) != 0;
	}

	public boolean isMacEnabled() {
		return (set & 0x40) != 0;
	}

	public boolean isMisCmd() {
		return (type & Type.MIS_CMD) != 0;
	}

	/**
	 * Always the opposite of isMisCmd; both test bit 0x20 of type.
	 */
	public boolean isSysCmd() {
		return (type & Type.MIS_CMD) == 0;
	}

	public boolean isAckOrNack() {
		return AckNackMsg.isAckOrNack(flag);
	}

	public boolean isPassThrough() {
		return ins == MIS_INS.PASS_THROUGH_MESSAGE;
	}

	public final byte getFlag() {
		return flag;
	}

	public final int getSeq() {
		return seq;
	}

	/**
	 * Changes seq without touching flag, so the two can disagree until setFlag or buildFlag runs
	 * again.
	 */
	public final void setSeq(int seq) {
		this.seq = seq;
	}

	public final byte getSet() {
		return set;
	}

	public final void setSet(byte set) {
		this.set = set;
	}

	public final byte getType() {
		return type;
	}

	public final void setType(byte type) {
		this.type = type;
	}

	public final byte getIns() {
		return ins;
	}

	public final void setIns(byte ins) {
		this.ins = ins;
	}

	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	/*
	 * Stores the raw data; subclasses override it to parse the data.
	 */
	protected void parseData(String data) throws CardReaderException {
		setData(data);
	}

	/**
	 * Used for received messages and toString; convertToByteArray computes len again itself.
	 */
	public final void setLen(int len) {
		this.len = len;
	}

	@Override
	public String toString() {
		return "AmpNewMsgBase [flag=" + flag + ", len=" + len + ", set=" + set
				+ ", type=" + type + ", ins=" + ins + ", data=" + data
				+ ", seq=" + seq + "]";
	}

}
