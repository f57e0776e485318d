/*
 * Ack and nack messages carry only a flag and a zero length. Bit 0x20 marks an ack and bit 0x10 a
 * nack, and AmpNewMsgBase.parse checks isAckOrNack before any other kind.
 */
package com.telmero.android.ddl.amppos.messages;

public class AckNackMsg extends AmpNewMsgBase {
	public AckNackMsg(int sequence, boolean isack) {
		buildFlag(false, false, isack, !isack, sequence);
	}

	protected AckNackMsg(byte flag, int len) {
		super.setFlag(flag);
		super.setLen(len);
	}

	private static final boolean isAck(byte flagbyte) {
		return (flagbyte & 0x20) != 0;

	}

	private static final boolean isNAck(byte flagbyte) {
		return (flagbyte & 0x10) != 0;
	}

	public static final boolean isAckOrNack(byte flagbyte) {
		return isAck(flagbyte) || isNAck(flagbyte);
	}

	public final boolean isAck() {
		return isAck(getFlag());
	}

}
