package com.fenvilia.services;

import com.fenvilia.util.LogService;

/**
 * State shared by the printer's connections: the link reports the device's power state here.
 */
public class CommonService {
	private static final String TAG = CommonService.class.getSimpleName();

	protected int powerState;

	/**
	 * Keeps the new power state (a JposConst.JPOS_PS_* value); notify logs the change.
	 */
	public synchronized void setPowerState(int powerState, boolean notify) {
		this.powerState = powerState;
		if (notify) {
			LogService.i(TAG, "power state " + powerState);
		}
	}
}
