/*
 * Handles terminate-transaction messages (command "48"). The reader's message carries a
 * two-character reason code, and getRequest builds the reply, which carries the Success code.
 * TERMINATE_REASON pairs each reason code with a string resource id so that a message can be shown
 * for it.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd48TerminateTxn extends AmpMsgBase {
	private String reason;

	/**
	 * Each constant pairs a two-character code, comparable with the parsed reason, with a resource
	 * id that EnumTypeDDL.String gives for a string resource name.
	 */
	public static enum TERMINATE_REASON implements EnumTypeDDL.ResIdValueLabel<TERMINATE_REASON> {
		GeneralFailure("00", EnumTypeDDL.String("msg_txn_canceled_cardreader")),
		TxnTerminated("11", EnumTypeDDL.String("msg_ped_declined_by_host")),
		ReadFailureSwipe("13", EnumTypeDDL.String("msg_txn_canceled_swipe")),
		UserCancelled("15", EnumTypeDDL.String("msg_txn_canceled_customer")),
		UserTimeout("19", EnumTypeDDL.String("msg_txn_canceled_timeout")),
		DUKPTKeyFailure("20", EnumTypeDDL.String("msg_txn_canceled_key"));

		private String value;
		private int resId;

		private TERMINATE_REASON(String value, int resId) {
			this.value = value;
			this.resId = resId;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public int getResId() {
			return resId;
		}

	}

	public static byte[] getRequest(byte seq) {
		if (D) {
			Log.d(TAG, "EPOS Cmd48TerminateTxn [seq=" + (char) seq + "] ");
		}
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put(COMMOND_CODE.TERMINATE_TXN.getBytes());
		tmp.put(seq);
		// The body is the single character "0" from RESPONSE_CODE_MINIPED20.Success.
		tmp.put(RESPONSE_CODE_MINIPED20.Success.getValue().getBytes());
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	protected AmpMsgBase parseSpec(String msg) throws CardReaderException {
		String asciifromHexString = PacketUtil.getAsciifromHexString(msg);
		// The whole decoded body is stored as the reason, for example "15" when the user cancels.
		PacketUtil.checkFieldLength("Reason", asciifromHexString, 2, '0', true);
		setReason(asciifromHexString);
		return this;
	}

	@Override
	public String toString() {
		return "APED Cmd48TerminateTxn [reason=" + reason + "]";
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
