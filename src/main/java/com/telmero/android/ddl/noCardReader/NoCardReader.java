/*
 * Stands in for a card reader when card data is keyed in by hand. The reader and its transaction
 * bean are the same object. Resetting the bean marks entry as manual, and key injection,
 * connection and reset do nothing. A payment goes straight to the payment manager, and the
 * configuration passes validation only once a serial number is set.
 */
package com.telmero.android.ddl.noCardReader;

import com.telmero.android.ddl.ICardReader;
import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.IConnect;
import com.telmero.android.ddl.IPaymentManager;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.exceptions.PaymentAppException;
import com.telmero.android.ddl.impl.CardReaderBean;
import com.telmero.android.ddl.impl.CardReaderManager;
import com.telmero.android.ddl.utils.PacketUtil;

public class NoCardReader extends CardReaderBean implements ICardReader{

	private static final int TOTAL_DISPLAYABLE_NUM = 12;
	
	@Override
	public void setConnect(IConnect connect) {
	}
	@Override
	public void resetBean() {
		super.resetBean();
		// Applied after the parent reset, so whatever entry type the parent sets is replaced with
		// manual entry.
		setEntryType(ICardReaderBean.ENTRY_TYPE.Manual);
	}

	@Override
	public void reset() throws CardReaderException {
		
	}
	
	@Override
	public String getDeviceModelName() {
		return CardReaderManager.CardReaderDev.No.name();
	}
	
	@Override
	public CardReaderBean getCardTxnBean() {
		// The reader is its own transaction bean, so data set through either reference is seen by
		// both.
		return this;
	}
	@Override
	public void validate() throws CardReaderException {
		// An empty serial number is reported as an invalid configuration.
		if(PacketUtil.isEmpty(getSerialNum())) {
			throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_INVALID_CONFIG);
		}
	}
	
	@Override
	public final boolean isTransparentIso(){
		return true;
	}
	@Override
	public void releaseResource() {
		
	}
	@Override
	public void injectWK(char p_slot, String p_key, String p_kcv,
			String p_hmacKey) throws CardReaderException {
		// No Injection required for No Card Reader / Manual Key Entry
	}
	
	@Override
	public void injectMK(char keySlot, char keyType, String key,String kcv, String ksn, String hmacMasterkey) throws CardReaderException {
		// No Injection required for No Card Reader / Manual Key Entry
	}

	@Override
	public String promptGetData(String prompt_type, String prompt_text)throws CardReaderException {
		return null;
	}
	
	@Override
	public void preprocessTxn() throws CardReaderException {
		
		
	}
	

	@Override
	public void processTxn(IPaymentManager cardPaymentManager) throws PaymentAppException {
		// The transaction is started and then processed in that order, with no reader step between
		// the two calls.
		cardPaymentManager.doPayWSStartTxn();
		cardPaymentManager.doPayWSProcessTxn();
	}
	@Override
	protected int getTotalDisplaybleDigits() {
		return TOTAL_DISPLAYABLE_NUM ;
	}


}
