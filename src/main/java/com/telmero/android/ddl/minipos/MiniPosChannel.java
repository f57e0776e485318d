/*
 * Communication channel for the MiniPos reader that passes its device type to ChannelBase.
 */
package com.telmero.android.ddl.minipos;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.impl.CardReaderManager;
import com.telmero.android.ddl.impl.ChannelBase;

/** MiniPos card reader communication channel. **/
public class MiniPosChannel extends ChannelBase {

	/** MiniPos communication channel constructor. **/
	public MiniPosChannel(CardReaderManager.CardReaderDev cardReaderDev) {
		super(cardReaderDev);
	}

	/**
	 * Does nothing: it neither reconnects nor throws.
	 */
	@Override
	public void reconnect() throws CardReaderException {
	}
	

}
