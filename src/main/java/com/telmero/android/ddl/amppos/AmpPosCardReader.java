/*
 * Runs sale transactions on an AMP POS reader through AMPPosChannel and stores the results in an
 * AmpPosBaseBean. preprocessTxn asks the reader for its serial number and then its version,
 * checking each reply before storing it in a freshly reset bean. processTxn sends a sale request
 * and then loops on incoming messages until a deadline passes. Status messages update the UI and
 * may move the deadline. A pass-through response hands card data to the payment manager and relays
 * the host reply. A final response stores EMV tag data and ends the call.
 */
package com.telmero.android.ddl.amppos;

import android.util.Log;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.IPaymentManager;
import com.telmero.android.ddl.amppos.messages.AmpNewMsgBase;
import com.telmero.android.ddl.amppos.messages.CmdResp;
import com.telmero.android.ddl.amppos.messages.MisCmd;
import com.telmero.android.ddl.amppos.messages.StatusResp;
import com.telmero.android.ddl.amppos.messages.SysCmd;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.exceptions.PaymentAppException;
import com.telmero.android.ddl.impl.CardReaderBase;
import com.telmero.android.ddl.impl.CardReaderManager;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.util.Date;

public class AmpPosCardReader extends CardReaderBase
{

    public AmpPosCardReader(CardReaderManager.CardReaderDev device, boolean btConnection) throws CardReaderException
    {
        // ped and channel are inherited fields, and getCardTxnBean casts ped back to the bean type
        // created here.
        ped = new AmpPosBaseBean();
        channel = new AMPPosChannel(device, btConnection);
    }

    @Override
    public AmpPosBaseBean getCardTxnBean()
    {

        return (AmpPosBaseBean) ped;
    }

    @Override
    public void validate() throws CardReaderException
    {

        if(channel == null || !channel.isConnected()) {
            throw new CardReaderException(CardReaderException.ERROR_CODE.BT_CONNECT_FAILED);
        }

    }

    @Override
    public String promptGetData(String keySet, String promptPrex)
    {

        return null;
    }

    @Override
    public void preprocessTxn() throws CardReaderException
    {
        if(!this.channel.sendPacket(SysCmd.getRequestGetSn()) ) {
            Log.d("CardReaderBase", "Sent failed");
            throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
        }
        
        Log.d("CardReaderBase", "Reading getSn response");
        String receivePacket = channel.receivePacket();

        AmpNewMsgBase messageBean = AmpNewMsgBase.parse(receivePacket);
        // Preprocessing ends with an exception if the reply is missing, cannot be parsed, is not a
        // CmdResp, or is a CmdResp carrying an error.
        if(messageBean == null || !(messageBean instanceof CmdResp))
        {
            Log.d("CardReaderBase", "Wrong response");
            throw new CardReaderException("receivePacket:"+receivePacket, true);

        }
        if( !((CmdResp)messageBean).isSuccessResponse()) {
            throw new CardReaderException("CmdResp error<"+((CmdResp)messageBean).getError()+">", true);

        }
        // The reset comes after the serial reply is checked and before the serial is stored. The
        // serial and version therefore survive it, and a failed reply leaves the bean unchanged.
        ped.resetBean();
        ped.setSerialNum(PacketUtil.getAsciifromHexString(((CmdResp)messageBean).getRespData()));

        if(!this.channel.sendPacket(SysCmd.getRequestGetVersion()) ) {
            Log.d("CardReaderBase", "Sent failed");
            throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
        }
        
        Log.d("CardReaderBase", "Reading getVersion response");
        receivePacket = channel.receivePacket();

        messageBean = AmpNewMsgBase.parse(receivePacket);
        if(messageBean == null || !(messageBean instanceof CmdResp))
        {
            Log.d("CardReaderBase", "Wrong response");
            throw new CardReaderException("receivePacket:"+receivePacket, true);

        }
        if( !((CmdResp)messageBean).isSuccessResponse()) {
            throw new CardReaderException("CmdResp error<"+((CmdResp)messageBean).getError()+">", true);

        }
        ped.setVersionNum(PacketUtil.getAsciifromHexString(((CmdResp)messageBean).getRespData()));

    }

    @Override
    public void injectWK(char wkIndex, String wkCiphiedStr, String kcv,
                         String authCode) throws CardReaderException
    {

    }

    @Override
    public void injectMK(char mkIndex, char mkType, String mkCiphiedStr,
                         String kcv, String ksn, String authCode) throws CardReaderException
    {

    }



    @Override
    public boolean isTransparentIso()
    {

        return true;
    }




    @Override
    public void processTxn(IPaymentManager cardPaymentManager) throws CardReaderException, PaymentAppException
    {
        Log.d("CardReaderBase", "Reader processTxn "+ped.getTxnCode());
        ICardReaderBean.Transaction_Code txnCode = EnumTypeDDL.getEnumType(ICardReaderBean.Transaction_Code.class, ped.getTxnCode());
        // Only Sale is handled; any other transaction code is rejected before anything is sent to
        // the reader.
        if(txnCode != ICardReaderBean.Transaction_Code.Sale )
        {
            throw new CardReaderException("txnCode", false);
        }

        // The amount is formatted using the currency exponent parsed from the bean. The entry mode
        // text comes from getPosEntryModeStr and is null for modes other than chip or mag.
        if(!this.channel.sendPacket(MisCmd.getRequestSale(PacketUtil.getAmountLongString(ped.getTxnTotalAmount(),Integer.parseInt(ped.getCurrencyExponent())), getCardTxnBean().getPosEntryModeStr()) ) )
        {
            Log.d("CardReaderBase", "Sent failed");
            throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
        }

        // The deadline is in milliseconds. With a timeout1 of 60000, for example, the loop runs
        // until about 61 s from here, unless a status or host reply moves the deadline.
        long timer = new Date().getTime() + ped.getTimeout1();

        do //TODO: cancel request may come from user anytime, and support cancel request
        {

            // A null read is skipped, and the loop polls again until the deadline passes.
            String rspHex = channel.receivePacket();
            if(rspHex != null)
            {
                AmpNewMsgBase messageBean = AmpNewMsgBase.parse(rspHex);
                Log.d("CardReaderBase", "processTxn() "+ messageBean);

                if (messageBean == null)
                {
                    Log.d("CardReaderBase", "Wrong response");
                    throw new CardReaderException("rspHex:"+rspHex, true);
                }

                if(messageBean instanceof StatusResp)
                {
                    timer = procStatus((StatusResp) messageBean, timer, cardPaymentManager);

                }
                else  if (messageBean instanceof CmdResp)
                {
                    int hostRespCmd = 0;
                    CmdResp cmdResp = (CmdResp) messageBean;
                    cmdResp.checkResponse();
                    // A non-pass-through response ends the sale: its EMV tags go into the bean and
                    // the method returns.
                    if (!cmdResp.isPassThrough())
                    {
                        cmdResp.parseEmvData();
                        ped.setTagData(cmdResp.getTagData());
                        return;
                    }
                    else
                    {
                        // Card data from a pass-through response is stored before the payment
                        // manager runs. If the manager leaves a host response code in the bean,
                        // that code is sent to the reader and the deadline restarts with timeout1.
                        // hostRespCmd starts at 0 inside this branch, so the count sent is 1.
                        ped.setEncryptedCardTrack2(cmdResp.getRespData());
                        cardPaymentManager.doPayWSProcessTxn();
                        if(ped.getHostRespCode()!=null)
                        {
                            Log.d("CardReaderBase", "Host response "+ped.getHostRespCode());
                            this.channel.sendPacket(MisCmd.getRequestHostResp(ped.getHostRespCode(), ++hostRespCmd));
                            timer = new Date().getTime() + ped.getTimeout1();
                        }


                    }



                }
                else
                {
                    // Other message types are logged and ignored, and the deadline is not touched.
                    Log.d("CardReaderBase", "Unknown response:"+messageBean+" rspHex:"+rspHex);
                }
            }
        }
        while(timer + 1000 > new Date().getTime()); // one extra second past the timer

    }



    /**
     * Maps a reader status to a progress message and returns the deadline to use. Waiting states
     * restart the deadline from now: timeout3 for PIN, card and amount confirmation, and timeout1
     * for card swipe and insert. Completed states and unlisted statuses keep currExpired. A null
     * payment manager skips only the progress messages, not the deadline change.
     */
    private long procStatus(StatusResp messageBean, long currExpired, IPaymentManager cardPaymentManager)
    {
        long newExpire = currExpired;
        StatusResp.STATUS_CODE curStatus = EnumTypeDDL.getEnumType(StatusResp.STATUS_CODE.class, messageBean.getStatus());
        switch(curStatus)
        {
            case WAITING_PIN:
                newExpire = new Date().getTime() + ped.getTimeout3();
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_pin"));
                break;
            case PIN_ENTERED:
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_pin_entered"));
                break;
            case WAITING_CARD_SWIPE:
                newExpire = new Date().getTime() + ped.getTimeout1();
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swipe"));
                break;
            case CARD_SWIPED:
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_swiped"));
                break;
            case WAITING_CARD_CONFIRM:
                newExpire = new Date().getTime() + ped.getTimeout3();
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_confirm"));
                break;
            case CARD_CONFIRMED:
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_confirmed"));
                break;
            case WAITING_AMOUNT_CONFIRM:
                newExpire = new Date().getTime() + ped.getTimeout3();
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_amt_confirm"));
                break;
            case AMOUNT_CONFIRMED:
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_amt_confirmed"));
                break;
            case WAITING_CARD_INSERT:
                newExpire = new Date().getTime() + ped.getTimeout1();
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_insert_tap"));
                break;
            case CARD_INSERTED:
                if(cardPaymentManager!=null) cardPaymentManager.showProgress(EnumTypeDDL.String("msg_pay_card_inserted"));
                break;
            default:
                break;
        }

        return newExpire;
    }
}
