/*
 * Asks the reader to show a prompt and collect key input (command "16"), then parses the reply's
 * response code and the keyed data.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

public class Cmd16PromptGetData extends AmpMsgRespBase {
	private String keyIn;

	@Override
	protected Cmd16PromptGetData parseSpec(String msg) throws CardReaderException {
		String asciifromHexString = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("Response", asciifromHexString, 1, '4', true);
		setResponse(asciifromHexString.substring(0, 1));
		// Key-in data is present only when the reply is longer than the response code. Everything
		// after the first character is taken as the key-in data and checked against a 20-character
		// field.
		if (asciifromHexString.length() > 1) {
			String keyInDataStr = asciifromHexString.substring(1);
			PacketUtil.checkFieldLength("KeyIn", keyInDataStr, 20, '0', true);
			setKeyIn(keyInDataStr);
		}
		return this;
	}

	public static byte[] getRequest(byte seq, String prompt, String keyInDatalength) {
		if (D) {
			Log.d(TAG, "EPOS Cmd16PromptGetData [seq=" + (char) seq + ", prompt=" + prompt + ", keyInDatalength=" + keyInDatalength + "] ");
		}
		ByteBuffer tmp = ByteBuffer.allocate(999);
		tmp.put(COMMOND_CODE.PROMPT_GET_DATA.getBytes());
		tmp.put(seq);
		// A single 0x1C separator goes before the prompt and length fields, and is left out when
		// both are empty.
		if (!PacketUtil.isEmpty(prompt) || !PacketUtil.isEmpty(keyInDatalength)) {
			tmp.put((byte) 0x1C);
		}
		if (!PacketUtil.isEmpty(prompt))
			tmp.put(PacketUtil.getStringWithFixLength(prompt.trim(), 20, ' ', false).getBytes());
		if (!PacketUtil.isEmpty(keyInDatalength))
			tmp.put(PacketUtil.getStringWithFixLength(keyInDatalength.trim(), 2, '0', true).getBytes());

		return PacketUtil.request2ByteArray(tmp);
	}

	@Override
	public String toString() {
		return "APED Cmd16PromptGetData [response=" + getResponse() + ", keyIn=" + keyIn + "]";
	}

	public String getKeyIn() {
		return keyIn;
	}

	public void setKeyIn(String keyIn) {
		this.keyIn = keyIn;
	}
}
