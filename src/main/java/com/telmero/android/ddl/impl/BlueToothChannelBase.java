/*
 * Bluetooth channel that builds a new BTDeviceDriver from the device's name prefix as its
 * connection, both when constructed and on each reconnect.
 */
package com.telmero.android.ddl.impl;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.BTDeviceDriver;

public class BlueToothChannelBase extends ChannelBase {

	public BlueToothChannelBase(CardReaderManager.CardReaderDev device) throws CardReaderException {
		super(device);
		this.setMyConnect(new BTDeviceDriver(device.getDeviceNamePrex()));

		
	}
	@Override
	public void reconnect() throws CardReaderException{
		this.setMyConnect(new BTDeviceDriver(this.getReaderDev()
				.getDeviceNamePrex()));
	}

}
