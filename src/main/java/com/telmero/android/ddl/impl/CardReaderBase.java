/*
 * Shared base for card readers that routes connection work through the protected channel, which
 * this class never assigns, so a subclass must set it before setConnect, getDeviceModelName or
 * reset. The model name is the name() of the channel's reader device, reset rebuilds the channel's
 * connection, and validate and releaseResource do nothing.
 */
package com.telmero.android.ddl.impl;

import com.telmero.android.ddl.ICardReader;
import com.telmero.android.ddl.IChannel;
import com.telmero.android.ddl.IConnect;
import com.telmero.android.ddl.exceptions.CardReaderException;

public abstract class CardReaderBase implements ICardReader {
	protected static final String TAG = "CardReaderBase";
	protected static final boolean D = true;
	protected CardReaderBean ped;
	/**
	 * connect or connection 
	 */
	protected IChannel channel;
	@Override
	public boolean isTransparentIso() {
		return false;
	}

	@Override
	public void setConnect(IConnect connect) {
			channel.setMyConnect(connect);
	}

	@Override
	public String getDeviceModelName() {
		return this.channel
				.getReaderDev().name();
	}

	@Override
	public void validate() throws CardReaderException {
		// do nth. for base
	}

	@Override
	public void reset() throws CardReaderException {
		channel.reconnect();

	}

	@Override
	public void releaseResource() {
	}

}
