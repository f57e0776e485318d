/*
 * Handles status-report messages (command "49"). The reader's message carries a two-character
 * status code for card entry, PIN entry or amount confirmation. getRequest builds the reply, which
 * answers with either the Success code or the Abort code.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd49StatusReport extends AmpMsgBase {
	private String status;

	/**
	 * The codes are grouped by first letter: A for card entry, C for PIN entry and D for amount
	 * confirmation.
	 */
	public static enum STATUS_CODE implements EnumTypeDDL.ValueLabel<STATUS_CODE> {
		A0CardEntryPrompt("A0"),
		A5CardEntryTimeout("A5"),
		A6CardEntryAborted("A6"),
		A7CardSwiped("A7"),
		A8CardSwipeError("A8"),

		C0PinEntryStarted("C0"),
		C1PinEntryCompleted("C1"),
		C2PinEntryAborted("C2"),
		C3PinEntryBypassed("C3"),
		C4PinEntryTimeout("C4"),

		D0AmtConfirmStarted("D0"),
		D1AmtConfirmCompleted("D1"),
		D2AmtConfirmAborted("D2"),
		D4AmtConfirmTimeout("D4");

		private String value;

		private STATUS_CODE(String value) {
			this.value = value;
		}

		@Override
		public String getValue() {
			return value;
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	protected Cmd49StatusReport parseSpec(String msg) throws CardReaderException {
		String asciifromHexString = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("Status", asciifromHexString, 2, '0', true);
		// The whole decoded body becomes the status, for example "A7" when a card has been swiped.
		setStatus(asciifromHexString);
		return this;
	}

	public static byte[] getRequest(byte seq, boolean isAbort) {
		if (D) {
			Log.d(TAG, "EPOS Cmd49StatusReport [seq=" + (char) seq + ", isAbort=" + isAbort + "] ");
		}
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put(COMMOND_CODE.STATUS_REPORT.getBytes());
		tmp.put(seq);
		// When isAbort is true the one-character body is "3" (Abort); otherwise it is "0"
		// (Success).
		if (isAbort)
			tmp.put(RESPONSE_CODE_MINIPED20.Abort.getValue().getBytes());
		else
			tmp.put(RESPONSE_CODE_MINIPED20.Success.getValue().getBytes());
		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	public String toString() {
		return "APED Cmd49StatusReport [status=" + status + "]";
	}

}
