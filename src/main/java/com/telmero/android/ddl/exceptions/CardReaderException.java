/*
 * Carries a card reader failure as an ERROR_CODE whose constant holds a resource id for the user
 * message, plus optional detail text. getErrorResId normally returns the code's own id, but a
 * PAY_PED_TERMINATE built from a cancel reason reports that reason's id instead. The (String,
 * boolean) constructor picks CARD_READER_PED_ERROR for device text and TXN_PARAMTER otherwise, and
 * toString prints the code name with the detail text.
 */
package com.telmero.android.ddl.exceptions;

import com.telmero.android.ddl.utils.EnumTypeDDL;

public class CardReaderException extends Exception {

	private static final long serialVersionUID = 8640290821769484914L;
	private ERROR_CODE errorCode;
    
    /**
     * Set only by the (String, boolean) constructor; in other cases it stays null and toString
     * prints "null".
     */
    private String specMsg;

    /**
     * Stays null unless the cancel-reason constructor ran.
     */
    private Integer cancelResId;
    public CardReaderException(ERROR_CODE code){
    	this.errorCode = code;
    }
	/**
	 * @return the errorCode
	 */
	public ERROR_CODE getErrorCode() {
		return errorCode;
	}
	public int getErrorResId(){
		// Both checks are needed: if setErrorCode later moves the code away from
		// PAY_PED_TERMINATE, the stored cancel id is ignored and the new code's own id is
		// returned.
		if (cancelResId != null && errorCode == ERROR_CODE.PAY_PED_TERMINATE) {
			return cancelResId;
		}
		return errorCode.getResId();
	}
	public CardReaderException(EnumTypeDDL.ResIdValueLabel cencelReason) {
		this.errorCode = ERROR_CODE.PAY_PED_TERMINATE;
		
		// The id is kept on this instance, so each PAY_PED_TERMINATE reports its own reason.
		this.cancelResId = cencelReason.getResId();
		
	}
	

	
	public CardReaderException(String specMsg, boolean isFromDevice) {
		if (isFromDevice) {
			this.errorCode = ERROR_CODE.CARD_READER_PED_ERROR;
		} else {
			this.errorCode = ERROR_CODE.TXN_PARAMTER;
		}
		this.specMsg = specMsg;
	}

	/**
	 * Each constant binds the resource id that EnumTypeDDL.String returns for its message name
	 * when the enum is first loaded.
	 */
	public static enum ERROR_CODE {

    	BT_NOT_AVAILABLE(EnumTypeDDL.String("msg_bluetooth_not_available")),
    	BT_DISABLED(EnumTypeDDL.String("msg_bluetooth_disabled")),
    	BT_NO_PAIRED_DEVICE(EnumTypeDDL.String("msg_bluetooth_no_paired")),
    	BT_NAME_NO_FOUND(EnumTypeDDL.String("msg_bluetooth_no_found")),
    	BT_CONNECT_FAILED(EnumTypeDDL.String("msg_bluetooth_connect_failed")),
    	
    	CARD_READER_PED_ERROR(EnumTypeDDL.String("msg_ped_error_general")),
    	CARD_READER_INIT(EnumTypeDDL.String("msg_ped_init_fail")),
    	CARD_READER_KEY_INJECT(EnumTypeDDL.String("msg_ped_key_inject")),
    	CARD_READER_PED_NOT_FOUND(EnumTypeDDL.String("msg_ped_no_found")),
    	CARD_READER_INVALID_CONFIG(EnumTypeDDL.String("msg_ped_invalid_config")),
    	
        TXN_AMOUNT_ERROR(EnumTypeDDL.String("msg_ped_invalid_amount")),
        TXN_PARAMTER(EnumTypeDDL.String("msg_ped_invalid_paramter")),
        TXN_SIGNATURE(EnumTypeDDL.String("msg_ped_invalid_signature")),
        TXN_TIME_OUT(EnumTypeDDL.String("msg_ped_general_timeout")),
        TXN_CANCEL_USER(EnumTypeDDL.String("msg_txn_canceled_customer")),
        PAY_PED_TERMINATE(EnumTypeDDL.String("msg_txn_canceled_cardreader"));
        
        private int resId;
        private ERROR_CODE(int resId){
        	this.resId = resId;
        }
		public int getResId() {
			return resId;
		}
		private void setResId(int resId) {
			this.resId = resId;
		}
        
    };

	
	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(ERROR_CODE errorCode) {
		this.errorCode = errorCode;
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("Card Reader Exception [errorCode=");
		sb.append(errorCode.name());
		sb.append(";specMsg=");
		sb.append(this.specMsg);
		sb.append("]");
		return sb.toString();
	}
}
