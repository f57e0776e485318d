package com.telmero.android.ddl.posMate.messages;

/**
 * Reply whose body starts with a one-character response code.
 */
public abstract class POSMateRespBase extends POSMateMsgBeanBase {
    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public boolean isSuccessResponse() {
        return RESPONSE_CODE_POSMATE.Success.getValue().equals(response);
    }
}
