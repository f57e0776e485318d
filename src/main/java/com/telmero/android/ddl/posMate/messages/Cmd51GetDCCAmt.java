package com.telmero.android.ddl.posMate.messages;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

/**
 * The reader asks for the DCC amount of the application it names.
 */
public class Cmd51GetDCCAmt extends POSMateMsgBeanBase {
	private String appId;

	@Override
	protected POSMateMsgBeanBase parseSpec(String msg) throws CardReaderException {
		String tmp = PacketUtil.getAsciifromHexString(msg);
		PacketUtil.checkFieldLength("AppId", tmp, 32, '3', true);
		appId = tmp;
		return this;
	}

	@Override
	public String toString() {
		return "APED Cmd51GetDCCAmt [appId=" + appId + "]";
	}
}
