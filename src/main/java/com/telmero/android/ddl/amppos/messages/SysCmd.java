package com.telmero.android.ddl.amppos.messages;

/**
 * System command frame (type 0x00): the instruction is one of SYS_INS.
 */
public class SysCmd extends AmpNewMsgBase {

	public SysCmd(int sequence) {
		buildFlag(false, requireAck, false, false, sequence);
		setType(Type.SYSTEM_CMD);
	}

	private static byte[] getRequest(byte ins) {
		SysCmd result = new SysCmd(0);
		result.setIns(ins);
		return result.convertToByteArray();
	}

	public static byte[] getRequestGetSn() {
		return getRequest(SYS_INS.GET_SN);
	}

	public static byte[] getRequestGetVersion() {
		return getRequest(SYS_INS.GET_VER);
	}
}
