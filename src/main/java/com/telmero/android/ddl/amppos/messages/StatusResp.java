/*
 * Holds a status report from the reader, recognised by a flag of exactly 0x00. status is the hex
 * text after the length field, and STATUS_CODE lists the known codes, mostly as waiting-and-done
 * pairs.
 */
package com.telmero.android.ddl.amppos.messages;

import com.telmero.android.ddl.utils.EnumTypeDDL;

public class StatusResp extends AmpNewMsgBase {
	private String status;/** 1byte hex string*/
	
	public StatusResp(byte flag, int len, String status){
		super.setFlag(flag);
		super.setLen(len);
		this.status = status;
	}

	public enum STATUS_CODE implements EnumTypeDDL.ValueLabel<STATUS_CODE> {
		WAITING_PIN("01"),
		PIN_ENTERED("02"),
		WAITING_CARD_SWIPE("03"),
		CARD_SWIPED("04"),
		WAITING_CARD_CONFIRM("05"),
		CARD_CONFIRMED("06"),
		WAITING_AMOUNT_CONFIRM("07"),
		AMOUNT_CONFIRMED("08"),
		WAITING_CARD_INSERT("09"),
		CARD_INSERTED("0A")
		;
		private String value;

		STATUS_CODE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Exact match, so any sequence number or other bit in the flag makes a different kind of
	 * message.
	 */
	public static final boolean isStatus(byte flag) {
		return flag == STATUS_BYTE;
	}

	public final String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "StatusResp [status=" + status + "]";
	}

}
