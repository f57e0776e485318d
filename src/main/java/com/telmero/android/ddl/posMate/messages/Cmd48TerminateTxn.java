/*
 * Builds the outgoing request for command "48" and parses the reader's terminate reply, which is a
 * two-character reason code. TERMINATE_REASON pairs each reason code with a user-message resource
 * id. parseSpec, however, keeps only the raw code in reason, and mapping it to the enum is left to
 * callers.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd48TerminateTxn extends POSMateMsgBeanBase {

	/**
	 * This request has no payload and no abort option. It always sends the Success code and,
	 * unlike its sibling builders, declares no CardReaderException.
	 */
	public static byte[] getRequest(byte seq) {
		String tag = "EPOS Cmd48TerminateTxn";
		Log.d("POSMateMsgBeanBase", tag + " [seq=" + (char) seq + "] ");

		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("48".getBytes());
		tmp.put(seq);
		tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		return PacketUtil.request2ByteArray(tmp);
	}

	/**
	 * Several reasons share one message. For example, codes "01" to "10" all use
	 * msg_txn_canceled_chip, and "12", "16" and "18" all use msg_txn_canceled_chip_retry.
	 */
	public enum TERMINATE_REASON implements EnumTypeDDL.ResIdValueLabel<TERMINATE_REASON> {
		GeneralFailure("00", EnumTypeDDL.String("msg_txn_canceled_cardreader")),
		appSelectionFailure("01", EnumTypeDDL.String("msg_txn_canceled_chip")),
		InitAppProcessingFailure("02", EnumTypeDDL.String("msg_txn_canceled_chip")),
		ReadAppDataFailure("03", EnumTypeDDL.String("msg_txn_canceled_chip")),
		OfflineDataAuthFailure("04", EnumTypeDDL.String("msg_txn_canceled_chip")),
		ProcessRestrictionsFailure("05", EnumTypeDDL.String("msg_txn_canceled_chip")),
		TerRiskManagementFailure("06", EnumTypeDDL.String("msg_txn_canceled_chip")),
		CardholderVerFailure("07", EnumTypeDDL.String("msg_txn_canceled_chip")),
		TerActionAnalyFailure("08", EnumTypeDDL.String("msg_txn_canceled_chip")),
		CardActionAnalyFailure("09", EnumTypeDDL.String("msg_txn_canceled_chip")),
		CompletionFailure("10", EnumTypeDDL.String("msg_txn_canceled_chip")),
		TxnTerminated("11", EnumTypeDDL.String("msg_ped_declined_by_host")),
		NoAnswer2Reset("12", EnumTypeDDL.String("msg_txn_canceled_chip_retry")),
		ReadFailureSwipe("13", EnumTypeDDL.String("msg_txn_canceled_swipe")),
		CardRemoved("14", EnumTypeDDL.String("msg_txn_canceled_chip_removed")),
		UserCancelled("15", EnumTypeDDL.String("msg_txn_canceled_customer")),
		NoSupportedApp("16", EnumTypeDDL.String("msg_txn_canceled_chip_retry")),
		CardBlocked("17", EnumTypeDDL.String("msg_txn_canceled_card_block")),
		ReadFailureChip("18", EnumTypeDDL.String("msg_txn_canceled_chip_retry")),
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

	/**
	 * The code is stored as decoded, so a value with no matching TERMINATE_REASON is still kept.
	 */
	private String reason;

	@Override
	protected POSMateMsgBeanBase parseSpec(String msg)
			throws CardReaderException {

		// The whole payload is a single field, so no FS splitting is done here.
		String tmp = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("Reason", tmp, 2, '0', true);
		setReason(tmp);

		return this;
	}

	@Override
	public String toString() {
		return "APED " + "Cmd48TerminateTxn [reason=" + reason + "]";
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
