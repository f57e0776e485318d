/*
 * Builds the system PROMPT_TEXT request that shows text on the reader. getRequest fills a new
 * PromptCmd and packs the display options into a four-hex-digit mode with buildModeHexStr. It then
 * lays out the data with updateDataHexStr and encodes it through convertToByteArray. The enums
 * supply the bit strings that make up the mode.
 */
package com.telmero.android.ddl.amppos.messages;

import com.telmero.android.ddl.utils.PacketUtil;

public class PromptCmd extends SysCmd {

	private byte timeout;
	/**
	 * Colours are eight hex digits; the defaults give "ff000000" for text and "ffffffff" for the
	 * background.
	 */
	private String txtColor = Integer.toHexString(0xFF000000);
	private String bgColor = Integer.toHexString(0xFFFFFFFF);
	private String mode;
	private String promptData;

	public PromptCmd(int sequence) {
		super(sequence);
		super.setIns(SYS_INS.PROMPT_TEXT);
	}

	/**
	 * Data order is timeout byte, text colour, background colour, mode, then the prompt text as
	 * hex. Set mode first, since a null mode is appended as the text "null".
	 */
	private void updateDataHexStr() {
		String tmp = PacketUtil.asHex(timeout);
		tmp += txtColor;
		tmp += bgColor;
		tmp += mode;
		tmp += PacketUtil.asciiStr2HexString(promptData);
		super.setData(tmp);
	}

	/**
	 * Builds a 15-bit string, most significant bit first: confirm, clear, roll line (2 bits),
	 * vertical position (2), append, horizontal position (2), change, preserved2, preserved3, font
	 * (3).
	 */
	public static String buildModeHexStr(boolean confirm, boolean clearScreen,
			ROLL_LINE rollLine, V_POSITION vPos, boolean appendAbove,
			boolean preserved1, H_POSITION hPos, boolean change,
			boolean preserved2, boolean preserved3, FONT font) {
		char YES = '1';
		char NO = '0';
		StringBuffer tmp = new StringBuffer();
		if (confirm) {
			tmp.append(YES); // if need user confirm
		} else {
			tmp.append(NO);
		}
		if (clearScreen) {
			tmp.append(YES); // if clear the screen before displaying
		} else {
			tmp.append(NO);
		}
		tmp.append(rollLine.getValue());
		tmp.append(vPos.getValue());
		if (appendAbove) {
			tmp.append(YES);// Append under previous description
		} else {
			tmp.append(NO);
		}
		tmp.append(hPos.getValue());
		if (change) {
			tmp.append(YES);
		} else {
			tmp.append(NO);
		}
		if (preserved2) {
			tmp.append(YES);
		} else {
			tmp.append(NO);
		}
		if (preserved3) {
			tmp.append(YES);
		} else {
			tmp.append(NO);
		}
		tmp.append(font.getValue());
		// Padded to four hex characters. All false with NO, RELATIVE, LEFT and SMALL gives
		// "000000001000001", that is 65, so "0041" comes out.
		return String.format("%04x", Integer.parseInt(tmp.toString(), 2));
	}

	public static byte[] getRequest(String data, int sequence,
			boolean needConfirm, boolean clrScreen, ROLL_LINE rollLine,
			V_POSITION vPos, boolean append, H_POSITION hPos,
			boolean isChangeFontBackColor, FONT font, String txtColor,
			String backColor) {
		PromptCmd result = new PromptCmd(sequence);
		// Every prompt built here is sent with timeout 0xFF.
		result.timeout = (byte) 0xFF;
		// The reserved flags are passed as true. With every option off, NO, RELATIVE, LEFT and
		// SMALL, the bits are 000000001011001, which is 89, so mode is "0059".
		result.mode = buildModeHexStr(needConfirm, clrScreen, rollLine, vPos,
				append, true, hPos, isChangeFontBackColor, true, true, font);
		result.promptData = data;
		// A null colour argument keeps the default.
		if (txtColor != null) {
			result.txtColor = txtColor;
		}
		if (backColor != null) {
			result.bgColor = backColor;
		}
		result.updateDataHexStr();
		return result.convertToByteArray();
	}

	/**
	 * Three-bit font codes; no constant uses 000.
	 */
	public enum FONT {
		SMALL("001"), POINTED("010"), BLACK("011"), BLACK_T("100"), SONG(
				"101"), BLACK28("110"), ARIAL("111");
		private String value;

		FONT(String value) {
			this.value = value;
		}

		protected final String getValue() {
			return value;
		}
	}

	public enum H_POSITION {
		/** 位置 */
		LEFT("01"), CENTER("10"), RIGHT("11");
		private String value;

		H_POSITION(String value) {
			this.value = value;
		}

		public final String getValue() {
			return value;
		}
	}

	public enum ROLL_LINE {
		/** 滚屏 */
		NO("00"), UP("10"), DOWN("01"), AUTO("11");
		private String value;

		ROLL_LINE(String value) {
			this.value = value;
		}

		public final String getValue() {
			return value;
		}
	}

	public enum V_POSITION {
		/** 位置 */
		RELATIVE("00"), TOP("01"), MIDDLE("10"), BOTTOM("11");
		private String value;

		V_POSITION(String value) {
			this.value = value;
		}

		public final String getValue() {
			return value;
		}
	}
}
