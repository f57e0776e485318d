/*
 * Callbacks passed to ICardReader.processTxn for progress percentage, referral, signature capture
 * and two web-service transaction steps.
 */
package com.telmero.android.ddl;

import com.telmero.android.ddl.exceptions.PaymentAppException;

public interface IPaymentManager
{

    void showProgress(int processPercentage);

    void doReferal();

    void doSignature() throws PaymentAppException;

    void doPayWSProcessTxn() throws PaymentAppException;

    void doPayWSStartTxn() throws PaymentAppException;

}
