/*
 * Declares the operations of a card reader driver: attaching an IConnect, resetting and validating
 * the device, prompting for input, injecting working and master keys, running a transaction with
 * IPaymentManager callbacks, and exposing its transaction bean, transparent-ISO flag and model
 * name.
 */
package com.telmero.android.ddl;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.exceptions.PaymentAppException;

public interface ICardReader
{
    void setConnect(IConnect myConnect);

    void reset() throws CardReaderException;

    void validate() throws CardReaderException;

    String promptGetData(String prompt, String title) throws CardReaderException;

    void injectWK(char cSeparator, String sPINWKey, String sPINKsnOrKeyInd, String sAcqTerminalId) throws CardReaderException;

    void injectMK(char cSeparator, char mkId, String sTerminalId, String sDateTime, String sPIKCV, String sMKId) throws CardReaderException;

    void preprocessTxn() throws CardReaderException;

    void processTxn(IPaymentManager md) throws CardReaderException, PaymentAppException;

    void releaseResource();

    boolean isTransparentIso();

    ICardReaderBean getCardTxnBean();

    String getDeviceModelName();
}
