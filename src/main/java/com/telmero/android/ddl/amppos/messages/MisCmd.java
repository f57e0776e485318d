package com.telmero.android.ddl.amppos.messages;

import com.telmero.android.ddl.utils.PacketUtil;

/**
 * Payment command frame (type 0x20): the instruction is one of MIS_INS.
 */
public class MisCmd extends AmpNewMsgBase {

	/**
	 * Card type byte of the sale request, as two hex digits.
	 */
	public enum CardType {
		CHIP("01"), MAG("02");
		private String value;

		CardType(String value) {
			this.value = value;
		}

		public final String getValue() {
			return value;
		}
	}

	public MisCmd(int sequence) {
		buildFlag(false, requireAck, false, false, sequence);
		setType(Type.MIS_CMD);
	}

	/**
	 * Data: the amount in minor units as 12 BCD digits, then the card type byte when one is given.
	 */
	public static byte[] getRequestSale(String amount, String cardType) {
		MisCmd result = new MisCmd(0);
		result.setIns(MIS_INS.SALE);
		String data = PacketUtil.getStringWithFixLength(amount, 12, '0', true);
		if (cardType != null) {
			data += cardType;
		}
		result.setData(data);
		return result.convertToByteArray();
	}

	/**
	 * Passes the host's response code back to the reader, as ASCII in hex.
	 */
	public static byte[] getRequestHostResp(String hostRespCode, int sequence) {
		MisCmd result = new MisCmd(sequence);
		result.setIns(MIS_INS.PASS_THROUGH_MESSAGE);
		result.setData(PacketUtil.asciiStr2HexString(hostRespCode));
		return result.convertToByteArray();
	}
}
