/*
 * Builds the outgoing request for command "47" and parses the reply that completes a transaction.
 * The static getRequest writes the command digits, the sequence byte, and an Abort or Success
 * code, plus an optional attendant action. parseSpec splits the reply on FS (byte 28), decodes
 * each field with getAsciifromHexString, and splits the second field into a one-character result,
 * a one-character completion action, and any remaining card checks. getCompleteTxnResult maps the
 * stored result code onto ICardReaderBean.COMPLETE_TXN_RESULT through the Txn_Result enum.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd47CompleteTxn extends POSMateMsgBeanBase {

	/**
	 * When attendantAction is null or empty, the request carries only the header.
	 */
	public static byte[] getRequest(byte seq, boolean isAbort,
			String attendantAction) throws CardReaderException {
		String tag = "EPOS Cmd47CompleteTxn";
		Log.d("POSMateMsgBeanBase", tag + " [seq=" + (char) seq
				+ ", isAbort=" + isAbort + ", attendantAction="
				+ attendantAction + "] ");

		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("47".getBytes());
		tmp.put(seq);
		if (isAbort) {
			tmp.put(RESPONSE_CODE_POSMATE.Abort.getValue().getBytes());
		} else {
			tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		}

		if (!PacketUtil.isEmpty(attendantAction)) {
			PacketUtil.checkFieldLength("attendantAction", attendantAction, 1, '3', true);
			tmp.put(attendantAction.getBytes());
		}

		return PacketUtil.request2ByteArray(tmp);
	}

	private String appId;
	private String gratuityAmt;
	private String txnResult;
	private String completionAction;
	private String cardChecks;
	
	@Override
	protected POSMateMsgBeanBase parseSpec(String msg)
			throws CardReaderException {

		// This check runs on the whole raw reply before it is split, ahead of any field-level
		// check.
		PacketUtil.checkFieldLength("Response", msg, 0, '1', true);

		String[] FSStr = separateBy(msg, (byte) 28);
		String tmp = PacketUtil.getAsciifromHexString(FSStr[0]);

		PacketUtil.checkFieldLength("AppId", tmp, 32, '3', true);
		setAppId(tmp);
		try {
			// first character is the result, second the completion action, the rest card checks
			tmp = PacketUtil.getAsciifromHexString(FSStr[1]);
			PacketUtil.checkFieldLength("TxnResult", tmp, 1, '4', true);
			// If the decoded text is empty, substring throws StringIndexOutOfBoundsException,
			// which becomes CARD_READER_PED_ERROR unless checkFieldLength has already rejected it.
			setTxnResult(tmp.substring(0, 1));
			tmp = tmp.substring(1);
			PacketUtil.checkFieldLength("CompletionAction", tmp, 1, '4', true);
			setCompletionAction(tmp.substring(0, 1));
			tmp = tmp.substring(1);
			if (tmp.length() > 0) {
				PacketUtil.checkFieldLength("CardChecks", tmp, 1, '0', true);
				setCardChecks(tmp);
			}
			
			// optional
			if (FSStr.length > 2) {
				tmp = PacketUtil.getAsciifromHexString(FSStr[2]);
				PacketUtil.checkFieldLength("GratuityAmt", tmp, 12, '3', true);
				setGratuityAmt(tmp);
			}

		} catch (CardReaderException r) {
			throw r;			
		} catch (Exception e) {
			e.printStackTrace();
			throw new CardReaderException(
					CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
		}

		return this;
	}

	/**
	 * Holds the single-character result codes "0" to "3" that parseSpec stores in txnResult.
	 */
	public enum Txn_Result implements EnumTypeDDL.ValueLabel<Txn_Result> {
		Approved("0"),
		Declined("1"),
		ApprovedRefer("2"),
		DeclinedRefer("3");

		private String value;

		private Txn_Result(String value) {
			this.value = value;
		}

		@Override
		public String getValue() {
			return value;
		}
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getGratuityAmt() {
		return gratuityAmt;
	}

	public void setGratuityAmt(String gratuityAmt) {
		this.gratuityAmt = gratuityAmt;
	}

	public String getTxnResult() {
		return txnResult;
	}

	public void setTxnResult(String txnResult) {
		this.txnResult = txnResult;
	}

	public String getCompletionAction() {
		return completionAction;
	}

	public void setCompletionAction(String completionAction) {
		this.completionAction = completionAction;
	}

	public String getCardChecks() {
		return cardChecks;
	}

	public void setCardChecks(String cardChecks) {
		this.cardChecks = cardChecks;
	}
	
	/**
	 * Resolves txnResult through EnumTypeDDL.getEnumType and returns the same-named
	 * COMPLETE_TXN_RESULT constant. A switch on a null enum value throws NullPointerException, so
	 * this is meant to be called after parseSpec has stored one of the four codes.
	 */
	public ICardReaderBean.COMPLETE_TXN_RESULT getCompleteTxnResult() {
		Txn_Result r = EnumTypeDDL
				.getEnumType(Txn_Result.class, getTxnResult());
		switch (r) {
		case Approved:
			return ICardReaderBean.COMPLETE_TXN_RESULT.Approved;
		case Declined:
			return ICardReaderBean.COMPLETE_TXN_RESULT.Declined;
		case ApprovedRefer:
			return ICardReaderBean.COMPLETE_TXN_RESULT.ApprovedRefer;
		case DeclinedRefer:
			return ICardReaderBean.COMPLETE_TXN_RESULT.DeclinedRefer;			
		default:
			// Reached only by a Txn_Result constant that has no case above.
			return null;
		}
	}
	
	@Override
	public String toString() {
		return "APED " + "Cmd47CompleteTxn [appId=" + appId + ", txnResult="
				+ txnResult + ", completionAction=" + completionAction
				+ ", cardChecks=" + cardChecks + ", gratuityAmt=" + gratuityAmt
				+ "]";
	}
}
