/*
 * Holds a command response decoded by AmpNewMsgBase.parse. Its data starts with a one-byte error
 * code, and the rest is response data that may be TLV-encoded. Callers test the code with
 * isSuccessResponse or checkResponse. They must call parseEmvData before reading tagData, which
 * stays empty until then.
 */
package com.telmero.android.ddl.amppos.messages;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;
import com.telmero.android.ddl.utils.TLVParser;

import java.util.HashMap;
import java.util.List;

public class CmdResp extends AmpNewMsgBase {
	private String error;/**1 byte hex error code*/
	private String respData;/**emv hex string*/
	/**
	 * Filled only by parseEmvData; a repeated tag keeps its last value.
	 */
	private HashMap<String, String> tagData = new HashMap<String, String>();

	protected CmdResp(byte flag, int len, byte set, byte type, byte ins) {
		super.setFlag(flag);
		super.setLen(len);
		super.setSet(set);
		super.setType(type);
		super.setIns(ins);
	}

	@Override
	protected void parseData(String data) throws CardReaderException {
		super.parseData(data);
		// Data shorter than two hex characters throws StringIndexOutOfBoundsException, and null
		// data throws NullPointerException.
		this.error = data.substring(0, 2);
		this.respData = data.substring(2);
	}

	/**
	 * Exact string match against "00", so a null error, before parseData has run, gives false.
	 */
	public boolean isSuccessResponse() {
		return RESPONSE_ERROR.NO_ERROR.getValue().equals(error);
	}

	/**
	 * Throws a generic ERROR_CODE exception when no enum value is found for the code, and the
	 * code's own exception for any code other than 00. It returns normally only for NO_ERROR.
	 */
	public void checkResponse() throws CardReaderException {
		RESPONSE_ERROR errorEnum = (RESPONSE_ERROR) EnumTypeDDL.getEnumType(RESPONSE_ERROR.class, error);
		if (errorEnum == null) {
			throw new CardReaderException("ERROR_CODE", true);
		} else if (!RESPONSE_ERROR.NO_ERROR.equals(errorEnum)) {
			throw new CardReaderException(errorEnum);
		}
	}

	/**
	 * Returns at once for null or empty data. Parse errors are printed and swallowed, and when
	 * parse throws, this call adds nothing.
	 */
	public void parseEmvData() {
		if (respData == null || respData.length() <= 0) {
			return;
		}
		TLVParser tlvParser;
		try {
			tlvParser = new TLVParser(respData);
			List<TLVParser.TLVDE> list = tlvParser.parse();

			for (int i = 0; i < list.size(); i++) {
				addTagData(list.get(i).getTag(), list.get(i).getValue());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tags that PacketUtil.isEmpty rejects are skipped.
	 */
	private void addTagData(String tag, String data) {
		if (!PacketUtil.isEmpty(tag)) {
			tagData.put(tag, data);
		}
	}

	/**
	 * Each code is the two-character hex text that starts the response data, paired with a message
	 * resource id.
	 */
	public enum RESPONSE_ERROR implements
			EnumTypeDDL.ResIdValueLabel<RESPONSE_ERROR> {
		NO_ERROR("00", EnumTypeDDL.String("msg_ped_error_general")), PACKET_INVALID("01",
				EnumTypeDDL.String("msg_sys_01")), UNDEFINED_INS_SET("02",
						EnumTypeDDL.String("msg_sys_02")), UNDEFINED_INS_CAT(
								"03", EnumTypeDDL.String("msg_sys_03")), UNDEFINED_INS_CODE(
										"04", EnumTypeDDL.String("msg_sys_04")), NO_PERMISSION(
												"05", EnumTypeDDL.String("msg_sys_05")), RE_LINK(
														"06", EnumTypeDDL.String("msg_sys_06")), UNSUPPORT_VERSION(
																"07", EnumTypeDDL
																.String("msg_sys_07")), PROC_FAILURE(
																		"08", EnumTypeDDL
																		.String("msg_sys_08")), COMM_FAILURE(
																				"09", EnumTypeDDL
																				.String("msg_sys_09")), TER_UNREGISTER(
																						"0A", EnumTypeDDL
																						.String("msg_sys_10")), TER_UNINIT(
																								"0B", EnumTypeDDL
																								.String("msg_sys_11")), TER_REINIT(
																										"0C", EnumTypeDDL
																										.String("msg_sys_12")), MISS_DATA(
																												"0D", EnumTypeDDL
																												.String("msg_sys_13")), MAC_FAILURE(
																														"0E", EnumTypeDDL
																														.String("msg_sys_14")), TXN_CANCELED(
																																"0F", EnumTypeDDL
																																.String("msg_sys_15")), RE_SIGN(
																																		"10", EnumTypeDDL
																																		.String("msg_sys_16")), PED_TREAT_FAILURE(
																																				"11", EnumTypeDDL
																																				.String("msg_sys_17"));
		private String value;
		private int resId;

		RESPONSE_ERROR(String value, int resId) {
			this.value = value;
			this.resId = resId;
		}

		public String getValue() {
			return value;
		}

		public int getResId() {
			return resId;
		}
	}

	public final String getError() {
		return error;
	}

	public final String getRespData() {
		return respData;
	}

	/**
	 * Decodes respData from hex into text, so "3132" becomes "12".
	 */
	public String getAsciiDataStr() {
		return PacketUtil.getAsciifromHexString(respData);
	}

	@Override
	public String toString() {
		return "CmdResp [error=" + error + ", misData=" + respData + "]";
	}

	/**
	 * Returns the live map, so any change made by a caller shows in this response.
	 */
	public final HashMap<String, String> getTagData() {
		return tagData;
	}

}
