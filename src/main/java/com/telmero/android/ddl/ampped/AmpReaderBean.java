/*
 * Fills the shared card-reader bean from this reader's response messages and turns bean values
 * back into the reader's own string codes. The setReaderBean overloads copy fields out of the
 * level-2 init, get-info, swiped-card and swiped-data messages, converting reader codes into
 * ICardReaderBean enums. The get...Str methods and getProcResultTimeout go the other way, from
 * bean values to codes and timeouts. resetBean applies this reader's defaults on top of the base
 * reset.
 */
package com.telmero.android.ddl.ampped;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.ampped.messages.Cmd12Lvl2Init;
import com.telmero.android.ddl.ampped.messages.Cmd15GetInfo;
import com.telmero.android.ddl.ampped.messages.Cmd52ProcessSwipedCard;
import com.telmero.android.ddl.ampped.messages.Cmd53GetSwipedTxnData;
import com.telmero.android.ddl.impl.CardReaderBean;
import com.telmero.android.ddl.utils.PacketUtil;

public class AmpReaderBean extends CardReaderBean
{
    /**
     * Returned by getTotalDisplaybleDigits as this reader's count of displayable digits.
     */
    private static final int TOTAL_DISPLAYABLE_NUM = 8;

    private interface M_READ_CAPABILITY
    {
        String ChipOnly = "01";
        String MegOnly = "02";
        String ChipAndMeg = "03";
        String ChipContaclessAndMeg = "04";
    }

    private interface M_PROCESS_TYPE
    {
        String ICCOnly = "0";
        String SwipeOnly = "1";
        String FallbackAllowed = "2";
        String NoFallbackAllowed = "3";
        String LogonTxn = "4";
        String CardDetails = "5";
        String ContactlessOnly = "6";
        String ContactlessFallback = "7";
    }

    private interface M_POS_ENTRY_MODE
    {
        String MAG = "02";
        String ICC = "05";
    }

    @Override
    public void resetBean()
    {
        // The base reset runs first so these reader defaults override it: Timeout1 "50000", key
        // index "1", FallbackAllowed, MAG and Swiped.
        super.resetBean();

        setTimeout1("50000");
        setKsnOrKeyIndPIN("1");
        setProcessType(ICardReaderBean.PROCESS_TYPE.FallbackAllowed);
        setPosEntryMode(ICardReaderBean.POS_ENTRY_MODE.MAG);
        setEntryType(ICardReaderBean.ENTRY_TYPE.Swiped);
    }

    /**
     *
     * @return total displayable  number
     */
    @Override
    protected int getTotalDisplaybleDigits()
    {
        return TOTAL_DISPLAYABLE_NUM;
    }

    public void setReaderBean(Cmd12Lvl2Init messageBean)
    {
        // If the reader code matches none of the four constants, eRC stays null and the capability
        // is set to null.
        READ_CAPABILITY eRC = null;

        if (M_READ_CAPABILITY.ChipContaclessAndMeg.equals(messageBean.getReaderCap()))
        {
            eRC = READ_CAPABILITY.ChipContaclessAndMeg;
        }
        else if (M_READ_CAPABILITY.ChipAndMeg.equals(messageBean.getReaderCap()))
        {
            eRC = READ_CAPABILITY.ChipAndMeg;
        }
        else if (M_READ_CAPABILITY.ChipOnly.equals(messageBean.getReaderCap()))
        {
            eRC = READ_CAPABILITY.ChipOnly;
        }
        else if (M_READ_CAPABILITY.MegOnly.equals(messageBean.getReaderCap()))
        {
            eRC = READ_CAPABILITY.MegOnly;
        }
        setmReaderCapability(eRC);

        setmSecureMode(messageBean.getSecureMode());
    }

    public void setReaderBean(Cmd15GetInfo messageBean)
    {
        setSerialNum(messageBean.getSernum());

        setVersionNum(messageBean.getVerNum());

        setRandomNum2(messageBean.getRandomNum2());

        setAuthCode1(messageBean.getAuthCode1());

        setKCVData(messageBean.getKCVData());
    }

    public void setReaderBean(Cmd52ProcessSwipedCard messageBean)
    {
        // The masked PAN is derived from the masked track 2 through PacketUtil rather than read
        // from its own field.
        setMaskedPan(PacketUtil.getMaskedPANfromMaskedTrack2(messageBean.getMaskedCardTrack2()));

        // Fallback is true only when the field is exactly "1"; null or any other value gives
        // false.
        setIccFallback("1".equals(messageBean.getIccFallback()));

        setEncryptedCardTrack2(messageBean.getEncryptedCardTrack2());

        setDukptKeySerialNumCard(messageBean.getDUKPTKeySN());

        setEncryptedPin(messageBean.getEncryptedPin());

        // Replaces the "1" default from resetBean with the message's second DUKPT serial number.
        setKsnOrKeyIndPIN(messageBean.getDUKPTKeySN2());

        setKeyInData(messageBean.getKeyInData());

        setLastRRN(messageBean.getLastRrn());
    }

    /**
     * Updates only track 2, the DUKPT serial and the masked PAN, so the other fields set from the
     * swiped-card message keep their values.
     */
    public void setReaderBean(Cmd53GetSwipedTxnData messageBean)
    {
        setEncryptedCardTrack2(messageBean.getEncryptedTrack2());

        setDukptKeySerialNumCard(messageBean.getDUKPTKeySN());

        setMaskedPan(PacketUtil.getMaskedPANfromMaskedTrack2(messageBean.getMaksedTrack2()));
    }

    /**
     * For a swipe, an online PIN gives "4" and none gives "0". Otherwise an online PIN gives "0"
     * and none gives "1", so a chip card without an online PIN yields "1".
     */
    public String getConstraintChecks(boolean isSwiped)
    {
        if (isSwiped)
        {
            return isGetOnlinePin() ? "4" : "0";
        }
        return isGetOnlinePin() ? "0" : "1";
    }

    /**
     * Converts milliseconds to whole seconds as a string.
     */
    public String getTimerStr(Integer timerInMill)
    {
        // The Integer is unboxed and divided as an int, so the value truncates before Math.round:
        // 2999 gives 2 and "2". A null argument throws NullPointerException.
        return "" + Math.round(timerInMill / 1000);
    }

    /**
     *
     * @return process type
     */
    public String getProcessTypeStr()
    {
        // With no process type set, null is returned instead of a code.
        if (getProcessType() == null)
        {
            return null;
        }

        switch (getProcessType())
        {
            case ICCOnly:
                return M_PROCESS_TYPE.ICCOnly;

            case SwipeOnly:
                return M_PROCESS_TYPE.SwipeOnly;

            case FallbackAllowed:
                return M_PROCESS_TYPE.FallbackAllowed;

            case NoFallbackAllowed:
                return M_PROCESS_TYPE.NoFallbackAllowed;

            case LogonTxn:
                return M_PROCESS_TYPE.LogonTxn;

            case CardDetails:
                return M_PROCESS_TYPE.CardDetails;

            case ContactlessOnly:
                return M_PROCESS_TYPE.ContactlessOnly;

            case ContactlessFallback:
                return M_PROCESS_TYPE.ContactlessFallback;
        }
        // Reached only by a constant the switch does not list, which then gets the SwipeOnly code
        // "1".
        return M_PROCESS_TYPE.SwipeOnly;

    }

    /**
     *
     * @return POS entry mode
     */
    public String getPosEntryModeStr()
    {
        if (getPosEntryMode() == null)
        {
            return null;
        }

        // Any mode other than ICC maps to "02", so only ICC yields "05".
        if (getPosEntryMode() != POS_ENTRY_MODE.ICC)
        {
            return M_POS_ENTRY_MODE.MAG;
        }
        else
        {
            return M_POS_ENTRY_MODE.ICC;
        }
    }

    /**
     *
     * @param procResult
     * @return timeout for the given process result
     */
    public long getProcResultTimeout(String procResult)
    {
        // Result "4" uses Timeout2 and "5" uses Timeout3. Any other value, including null, gives
        // 0.
        if ("4".equals(procResult))
        {
            return getTimeout2();
        }
        else if ("5".equals(procResult))
        {
            return getTimeout3();
        }
        return 0;
    }

}
