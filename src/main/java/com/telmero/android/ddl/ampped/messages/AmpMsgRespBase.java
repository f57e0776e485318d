package com.telmero.android.ddl.ampped.messages;

/**
 * Reply whose body starts with a one-character response code.
 */
public abstract class AmpMsgRespBase extends AmpMsgBase {
	private String response;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public boolean isSuccessResponse() {
		return RESPONSE_CODE_MINIPED20.Success.getValue().equals(response);
	}
}
