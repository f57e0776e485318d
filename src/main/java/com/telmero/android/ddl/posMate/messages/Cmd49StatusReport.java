/*
 * Builds the outgoing request for command "49" and parses the reader's status report, a
 * two-character code stored in status. STATUS_CODE lists the known codes. Their letter groups the
 * stage (card entry, application selection, PIN, amount confirmation, DCC, gratuity) and their
 * digit gives the event within that stage.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd49StatusReport extends POSMateMsgBeanBase {

	public enum STATUS_CODE implements EnumTypeDDL.ValueLabel<STATUS_CODE> {
		A0CardEntryPrompt("A0"),
		A1SmartcardInserted("A1"),
		A2SmartcardRemovePrompted("A2"),
		A3SmartcardRemoved("A3"),
		A4CardEntryBypassed("A4"),
		A5CardEntryTimeout("A5"),
		A6CardEntryAborted("A6"),
		A7CardSwiped("A7"),
		A8CardSwipeError("A8"), 
		
		B0AppSelectionStarted("B0"), 
		B1AppSelectionCompleted("B1"), 

		C0PinEntryStarted("C0"), 
		C1PinEntryCompleted("C1"),
		C2PinEntryAborted("C2"),
		C3PinEntryBypassed("C3"),
		C4PinEntryTimeout("C4"),
		C5LastPinEntry("C5"),
		
		D0AmtConfirmStarted("D0"),
		D1AmtConfirmCompleted("D1"),
		D2AmtConfirmAborted("D2"),
		D3AmtConfirmBypassed("D3"),
		D4AmtConfirmTimeout("D4"),
		
		E0DCCSelectionStarted("E0"),
		E1DCCCardholderCurrSelected("E1"),
		E2DCCCardholderCurrNotSelected("E2"),
		E3DCCSelectionTimeout("E3"),
		
		F0GratuityEntryStarted("F0"),
		F1GratuityEntered("F1"),
		F2GratuityNotEntered("F2"),
		F3GratuityEntryTimeout("F3");
		
		private String value;

		private STATUS_CODE(String value) {
			this.value = value;
		}

		@Override
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Raw decoded code, which may be a value that STATUS_CODE does not list.
	 */
	private String status;

	public Cmd49StatusReport() {

	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The covariant return type lets callers use the parsed result as a Cmd49StatusReport without
	 * a cast.
	 */
	@Override
	protected Cmd49StatusReport parseSpec(String msg)
			throws CardReaderException {
		String tmp = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("Status", tmp, 2, '0', true);
		setStatus(tmp);
		return this;
	}

	/**
	 * The request has no payload; isAbort only chooses between the Abort and Success header codes.
	 */
	public static byte[] getRequest(byte seq, boolean isAbort) {
		String tag = "EPOS Cmd49StatusReport";
		Log.d("POSMateMsgBeanBase", tag + " [seq=" + (char) seq
				+ ", isAbort=" + isAbort + "] ");

		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put("49".getBytes());
		tmp.put(seq);
		if (isAbort) {
			tmp.put(RESPONSE_CODE_POSMATE.Abort.getValue().getBytes());
		} else {
			tmp.put(RESPONSE_CODE_POSMATE.Success.getValue().getBytes());
		}
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	public String toString() {
		return "APED " + "Cmd49StatusReport [status=" + status + "]";
	}
}
