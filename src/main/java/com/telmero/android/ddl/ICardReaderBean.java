/*
 * Defines the transaction bean shared between a card reader and the payment code, plus the enums
 * its values use. The setters load terminal, merchant, key and EMV settings into the bean. The
 * getters expose reader identity, encrypted card and PIN data, the entry type and completion
 * results. AmpReaderBean turns messages from its reader into these values and turns several enums
 * back into the reader's own string codes.
 */
package com.telmero.android.ddl;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;

import java.util.HashMap;

public interface ICardReaderBean
{

    public enum COMPLETE_ACTION
    {
        No, Advice, Reversal;
    }

    public enum PROC_TRAN_RESPONSE_ACTION
    {
        NO_ACTION, GET_SIGNATURE
    }

    public enum PROC_TRAN_RESULT
    {
        SUCCESS, REFER_2_CARDISSUER, DECLINED_BY_SERVER;
    }

    public enum POS_ENTRY_MODE
    {
        // Integrated Circuit Card (Chip Card)
        ICC,
        // Magnetic stripe
        MAG
    }

    public enum COMPLETE_TXN_RESULT
    {
        Approved, Declined, ApprovedRefer, DeclinedRefer;

        /**
         * True for Approved and ApprovedRefer; Declined and DeclinedRefer return false.
         */
        public boolean isApproval()
        {
            return Approved.equals(this) || ApprovedRefer.equals(this);
        }
    }

    public enum ENTRY_TYPE
    {
        Manual, Swiped, Inserted, Tapped
    }

    /**
     * AmpReaderBean.getProcessTypeStr maps each of these eight constants to its own single-digit
     * code, from "0" for ICCOnly to "7" for ContactlessFallback.
     */
    public enum PROCESS_TYPE
    {
        ICCOnly, SwipeOnly, FallbackAllowed, NoFallbackAllowed, LogonTxn, CardDetails, ContactlessOnly, ContactlessFallback
    }

    /**
     * AmpReaderBean.setReaderBean fills this from the reader's two-digit capability codes "01" to
     * "04", in declaration order.
     */
    public enum READ_CAPABILITY
    {
        ChipOnly, MegOnly, ChipAndMeg, ChipContaclessAndMeg
    }
    /**
     * Each constant carries a two-digit transaction code that getValue returns, so Sale gives "00"
     * and Topup gives "60".
     */
    public enum Transaction_Code implements EnumTypeDDL.ValueLabel<Transaction_Code> {
        Sale    ("00"),
        Refund  ("20"),
        BalanceInq("30"),
        BillInq ("40"),
        BillPay ("41"),
        EvoucherBuy("50"),
        Topup("60");

        public String value;

        private Transaction_Code(String iVal){
            value = iVal ;
        }
        @Override
        public String getValue() {
            return value;
        }
        /**
         * Returns the constant name rather than the code, so string concatenation with Refund
         * yields "Refund", not "20"; use getValue for the code.
         */
        @Override
        public String toString() {
            return name();
        }
    }

    public READ_CAPABILITY getmReaderCapability();

    public String getmSecureMode();

    public String getVersionNum();

    public String getSerialNum();

    public String getMaskedPan();

    public String getRandomNum1();

    public void setRandomNum1(String value);

    public String getRandomNum2();

    public String getAuthCode1();

    public String getKCVData();

    public void setLastRRN(String rrn);

    public String getLastRRN();

    public void setAuthCode2(String value);

    public void setForceOnline(Boolean forceOnline);

    public boolean isServerDecline();

    public boolean isReferralApproval();

    public String getAcquirerId();

    public void setAcquirerId(String value);

    public void setAcqMerchantId(String value);

    public String getAcqMerchantId();

    public void setHostRespCode(String value);

    public void setIssuerScript(String value);

    public void setAdditionalTerminalCap(String value);

    public void setAppVersionNum(String value);

    public void setOperatorPin(String value);

    public void setPrompt(String value);

    /**
     * Tag data is set as one whole map of string keys to string values, while getTagData reads a
     * single value by its tag string.
     */
    public void setTagData(HashMap<String, String> value);

    public void setFloorLimit(String value);

    public boolean isSignatureCheck();

    public void setProcTxnRespAction(PROC_TRAN_RESPONSE_ACTION value);

    public void setAcqTerminalId(String value);

    public String getAcqTerminalId();

    public void setProcTxnRespResult(PROC_TRAN_RESULT value);

    public void setMcc(String value);

    public void setCountryCode(String value);

    public void setKeyInDataLength(String value);

    public String getApplicationId();

    public void setProcessType(PROCESS_TYPE value);

    public void setTxnCatCode(String value);

    public void setPosEntryMode(POS_ENTRY_MODE value);

    public void setPinWKey(String value);

    public void setKsnOrKeyIndPIN(String value);

    public boolean isIccFallback();

    public String getEncryptedCardTrack2();

    public String getEncryptedCardNum();

    public String getDukptKeySerialNumCard();

    public String getEncryptedPin();

    public String getKeyInData();

    public String getReferralAuthCode();

    public void setReferralAuthCode(String value);

    public boolean isGoOnlineFlag();

    public COMPLETE_ACTION getCompletionAction();

    public void prepareCompleteTxnDecline();

    public void setTxnCode(String value);

    /**
     * The only setter here declared to throw CardReaderException, so callers setting the amount
     * must handle it.
     */
    public  void setTxnTotalAmount(Double value)  throws CardReaderException;

    public void setCashBackAmount(Double value);

    public void setCurrencyCode(String value);

    public void setCurrencyExponent(String value);

    public String getCurrencyExponent();

    public String getKsnOrKeyIndPIN();

    public COMPLETE_TXN_RESULT getCompleteTxnResult();

    public String getTagData(String tag);

    public ENTRY_TYPE getEntryType();

    public void setTargetPercentage(String value);

    public void setMaxTargetPercentage(String value);

    public void setThresholdValueUsed(String value);

    public void setDdol(String value);

    public void setTdol(String value);

    public void setTacDefault(String value);

    public void setTacDenial(String value);

    public void setTacOnline(String value);

    public void setTag91(String value);

    public void setTimeout1(String value);

    public void setTimeout2(String value);

    public void setTimeout3(String value);

    public void setGetOnlinePin(boolean getOnlinePin);

    public void setTerminalRiskManagementData(String trmd);

    public void setTerminalType(String data);

    public void setTerminalCap(String data);

    public void setMerchantName(String merchantName);

    public void setMerchantLanguage(String merchantLanguage);

}
