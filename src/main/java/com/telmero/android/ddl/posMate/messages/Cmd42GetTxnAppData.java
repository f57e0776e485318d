/*
 * Builds the command 42 request that passes transaction and application data to the reader, and
 * parses the reply into an application identifier. getRequest writes the command code, the
 * sequence byte, an Abort or Success code chosen by isAbort, and then the mandatory and
 * FS-separated fields into a 999-byte buffer. That buffer goes to PacketUtil.request2ByteArray.
 * parseSpec converts the reply with PacketUtil.getAsciifromHexString, checks it twice and stores
 * the whole string as appId.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd42GetTxnAppData extends POSMateMsgBeanBase {
	/**
	 * Holds the whole converted reply without splitting it; only parseSpec or setAppId sets it.
	 */
	private String appId;
	
	@Override
	protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {
		msg = PacketUtil.getAsciifromHexString(msg);
		// The same string is checked twice, once against length 0 and once against length 32, each
		// with its own mode character; if either check throws, parsing stops before appId is set.
		PacketUtil.checkFieldLength("AppId", msg, 0, '1', true);
		PacketUtil.checkFieldLength("AppId", msg, 32, '3', true);
		this.setAppId(msg);
		return this;
	}

	public static byte[] getRequest(
			byte seq,
			boolean isAbort,
			String txnDateTime,
			String txnType,
			String authorizedAmt,
			String otherAmt,
			String acquirerid,
			String terminalId,
			String merid,
			String appVernum,
			String TACDefault,
			String TACDenial,
			String TACOnline,
			String terRiskmanageData,
			String forceOnline,
			String targetPer,
			String maxTargetPer,
			String thresholdValue,
			String floorLimit,
			String TDOL,
			String DDOL,
			String constraintCheck,
			String additionalConstraintCheck
		) throws CardReaderException {

		Log.d("POSMateMsgBeanBase", "EPOS Cmd42GetTxnAppData [seq=" + (char)seq
			+ ", isAbort=" + isAbort
			+ ", txnDateTime=" + txnDateTime
			+ ", txnType=" + txnType
			+ ", authorizedAmt=" + authorizedAmt
			+ ", otherAmt=" + otherAmt
			+ ", acquirerid=" + acquirerid
			+ ", terminalId=" + terminalId
			+ ", merid=" + merid
			+ ", appVernum=" + appVernum
			+ ", TACDefault=" + TACDefault
			+ ", TACDenial=" + TACDenial
			+ ", TACOnline=" + TACOnline
			+ ", terRiskmanageData=" + terRiskmanageData
			+ ", forceOnline=" + forceOnline
			+ ", targetPer=" + targetPer
			+ ", maxTargetPer=" + maxTargetPer
			+ ", thresholdValue=" + thresholdValue
			+ ", floorLimit=" + floorLimit
			+ ", TDOL=" + TDOL
			+ ", DDOL=" + DDOL
			+ ", constraintCheck=" + constraintCheck
			+ ", additionalConstraintCheck=" + additionalConstraintCheck
			+ "] ");
		
		// The command code and the sequence byte come first, as in the other requests of this
		// package.
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("42".getBytes());
		tmp.put(seq);
		
		// isAbort is true, response = POSMateMsgBeanBase.RESPONSE_CODE_POSMATE.Abort
		if(isAbort) tmp.put(POSMateMsgBeanBase.RESPONSE_CODE_POSMATE.Abort.getValue().getBytes());
		else tmp.put(POSMateMsgBeanBase.RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		
		// txnDateTime and txnType follow the response code directly, with no separator.
		PacketUtil.checkFieldLength("txnDateTime", txnDateTime, 12, '0', false);
		tmp.put(txnDateTime.getBytes());
		
		PacketUtil.checkFieldLength("txnType", txnType, 2, '0', false);
		tmp.put(txnType.getBytes());
		
		// authorizedAmt, acquirerid and merid are each checked twice and then followed by an FS
		// byte. terminalId, appVernum and the three TAC fields, by contrast, are written back to
		// back.
		PacketUtil.checkFieldLength("authorizedAmt", authorizedAmt, 0, '1', false);
		PacketUtil.checkFieldLength("authorizedAmt", authorizedAmt, 12, '3', false);
		tmp.put(authorizedAmt.getBytes());
		tmp.put((byte) 28);
		 
		// otherAmt may be empty, but the FS after it is always written, so acquirerid still comes
		// after the second FS.
		if(!PacketUtil.isEmpty(otherAmt)) {
			PacketUtil.checkFieldLength("otherAmt", otherAmt, 12, '3', false);
			tmp.put(otherAmt.getBytes());
		}
		
		tmp.put((byte) 28);

		PacketUtil.checkFieldLength("acquirerid", acquirerid, 0, '1', false);
		PacketUtil.checkFieldLength("acquirerid", acquirerid, 11, '3', false);
		tmp.put(acquirerid.getBytes());
		tmp.put((byte) 28);
		
		PacketUtil.checkFieldLength("terminalId", terminalId, 8, '0', false);
		tmp.put(terminalId.getBytes());
		
		PacketUtil.checkFieldLength("merid", merid, 0, '1', false);
		PacketUtil.checkFieldLength("merid", merid, 15, '3', false);
		tmp.put(merid.getBytes());
		tmp.put((byte) 28);

		PacketUtil.checkFieldLength("appVernum", appVernum, 4, '0', false);
		tmp.put(appVernum.getBytes());

		PacketUtil.checkFieldLength("TACDefault", TACDefault, 10, '0', false);
		tmp.put(TACDefault.getBytes());

		PacketUtil.checkFieldLength("TACDenial", TACDenial, 10, '0', false);
		tmp.put(TACDenial.getBytes());

		PacketUtil.checkFieldLength("TACOnline", TACOnline, 10, '0', false);
		tmp.put(TACOnline.getBytes());
		
		// terRiskmanageData is optional and has no FS before it, so when present it follows
		// TACOnline directly.
		if(!PacketUtil.isEmpty(terRiskmanageData)) {
			PacketUtil.checkFieldLength("terRiskmanageData", terRiskmanageData, 16, '3', false);
			tmp.put(terRiskmanageData.getBytes());
		}

		// From here on an FS is written only if this field or a field after it is non-empty, so no
		// trailing separators are sent. With only floorLimit set, five FS bytes come before it
		// (those ahead of forceOnline, targetPer, maxTargetPer, thresholdValue and floorLimit) and
		// nothing follows it. With all of these fields empty, the request ends after TACOnline or
		// terRiskmanageData.
		if(!PacketUtil.isEmpty(forceOnline) || !PacketUtil.isEmpty(targetPer) || !PacketUtil.isEmpty(maxTargetPer) 
				|| !PacketUtil.isEmpty(thresholdValue) || !PacketUtil.isEmpty(floorLimit) || !PacketUtil.isEmpty(TDOL) 
				|| !PacketUtil.isEmpty(DDOL) || !PacketUtil.isEmpty(constraintCheck) || !PacketUtil.isEmpty(additionalConstraintCheck)
				) tmp.put((byte) 28);
		if(!PacketUtil.isEmpty(forceOnline)) {
			PacketUtil.checkFieldLength("forceOnline", forceOnline, 1, '0', false);
			tmp.put(forceOnline.getBytes());
		}
		
		if(!PacketUtil.isEmpty(targetPer) || !PacketUtil.isEmpty(maxTargetPer) || !PacketUtil.isEmpty(thresholdValue) 
				|| !PacketUtil.isEmpty(floorLimit) || !PacketUtil.isEmpty(TDOL) || !PacketUtil.isEmpty(DDOL) 
				|| !PacketUtil.isEmpty(constraintCheck) || !PacketUtil.isEmpty(additionalConstraintCheck)
				) tmp.put((byte) 28);
		if(!PacketUtil.isEmpty(targetPer)) {
			PacketUtil.checkFieldLength("targetPer", targetPer, 2, '0', false);
			tmp.put(targetPer.getBytes());
		}

		if(!PacketUtil.isEmpty(maxTargetPer) || !PacketUtil.isEmpty(thresholdValue) || !PacketUtil.isEmpty(floorLimit) 
				|| !PacketUtil.isEmpty(TDOL) || !PacketUtil.isEmpty(DDOL) || !PacketUtil.isEmpty(constraintCheck) 
				|| !PacketUtil.isEmpty(additionalConstraintCheck)
				) tmp.put((byte) 28);
		if(!PacketUtil.isEmpty(maxTargetPer)) {
			PacketUtil.checkFieldLength("maxTargetPer", maxTargetPer, 2, '0', false);
			tmp.put(maxTargetPer.getBytes());
		}

		if(!PacketUtil.isEmpty(thresholdValue) || !PacketUtil.isEmpty(floorLimit) || !PacketUtil.isEmpty(TDOL) 
				|| !PacketUtil.isEmpty(DDOL) || !PacketUtil.isEmpty(constraintCheck) || !PacketUtil.isEmpty(additionalConstraintCheck)
				) tmp.put((byte) 28);
		if(!PacketUtil.isEmpty(thresholdValue)) {
			PacketUtil.checkFieldLength("thresholdValue", thresholdValue, 12, '3', false);
			tmp.put(thresholdValue.getBytes());
		}
				
		if(!PacketUtil.isEmpty(floorLimit) || !PacketUtil.isEmpty(TDOL) || !PacketUtil.isEmpty(DDOL) 
				|| !PacketUtil.isEmpty(constraintCheck) || !PacketUtil.isEmpty(additionalConstraintCheck)
				) tmp.put((byte) 28);
		if(!PacketUtil.isEmpty(floorLimit)) {
			PacketUtil.checkFieldLength("floorLimit", floorLimit, 12, '3', false);
			tmp.put(floorLimit.getBytes());
		}

		if(!PacketUtil.isEmpty(TDOL) || !PacketUtil.isEmpty(DDOL) || !PacketUtil.isEmpty(constraintCheck) 
				|| !PacketUtil.isEmpty(additionalConstraintCheck)
				) tmp.put((byte) 28);
		if(!PacketUtil.isEmpty(TDOL)) {
			PacketUtil.checkFieldLength("TDOL", TDOL, 32, '3', false);
			tmp.put(TDOL.getBytes());
		}
		
		// Each condition in this chain drops the field handled just before it, so the list of
		// checks shrinks by one field at each step.
		if(!PacketUtil.isEmpty(DDOL) || !PacketUtil.isEmpty(constraintCheck) || !PacketUtil.isEmpty(additionalConstraintCheck)) {
			tmp.put((byte) 28);
		}
		if(!PacketUtil.isEmpty(DDOL)) {
			PacketUtil.checkFieldLength("DDOL", DDOL, 32, '3', false);
			tmp.put(DDOL.getBytes());
		}

		if(!PacketUtil.isEmpty(constraintCheck) || !PacketUtil.isEmpty(additionalConstraintCheck)
				) tmp.put((byte) 28);
		if(!PacketUtil.isEmpty(constraintCheck)) {
			PacketUtil.checkFieldLength("constraintCheck", constraintCheck, 1, '0', false);
			tmp.put(constraintCheck.getBytes());
		}

		// additionalConstraintCheck is the last field, so its FS needs no look-ahead and is
		// written only together with the field itself.
		if(!PacketUtil.isEmpty(additionalConstraintCheck)) {
			tmp.put((byte) 28);
			PacketUtil.checkFieldLength("additionalConstraintCheck", additionalConstraintCheck, 1, '0', false);
			tmp.put(additionalConstraintCheck.getBytes());
		}
		
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	public String toString() {
		return "APED Cmd42GetTxnAppData [appId=" + appId + "]";
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
