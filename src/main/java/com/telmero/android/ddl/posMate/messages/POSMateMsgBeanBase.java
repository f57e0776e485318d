/*
 * Decodes a hex-encoded reply from the card reader into a typed message object. parse reads a
 * six-hex-digit header, turns the first four digits into the command code and the next two into
 * the sequence with PacketUtil.getAsciifromHexString, and picks a concrete subclass by command
 * code (and, for three codes, by sequence). It stores the header fields on that object and hands
 * the rest of the string to its parseSpec, whose returned object becomes the result. setByte and
 * separateBy are helpers for building and splitting message payloads.
 */
package com.telmero.android.ddl.posMate.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.EnumTypeDDL;
import com.telmero.android.ddl.utils.PacketUtil;

import java.util.LinkedList;
import java.util.List;

public abstract class POSMateMsgBeanBase {
    protected static final String TAG = POSMateMsgBeanBase.class.getSimpleName();
    protected static final boolean D = true;

    /**
     * Response codes, each holding the single-character string returned by getValue; implementing
     * EnumTypeDDL.ValueLabel lets these be used wherever that interface is expected.
     */
    protected enum RESPONSE_CODE_POSMATE implements EnumTypeDDL.ValueLabel<RESPONSE_CODE_POSMATE> {
        Success("0"),
        Fail("1"),
        RequireSupplementary("2"),
        Abort("3"),
        RequireSupplementaryMACGen("4"),
        RequireSupplementaryMACVer("5");


        private String value;

        private RESPONSE_CODE_POSMATE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Command code decoded from the header by parse, for example "42".
     */
    private String msgId;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    /**
     * Sequence decoded from the header by parse; parse compares it as an integer to tell a first
     * reply from a follow-up one.
     */
    private String seq;

    /**
     * Command codes that parse compares with the decoded header; each one maps to one branch
     * there, so a new command needs both a constant and a branch.
     */
    protected static interface COMMOND_CODE {
        public static final String LVL2_INIT = "12";
        public static final String STANDBY = "13";
        public static final String RESTART = "14";
        public static final String GET_INFO = "15";
        public static final String START_PROCESS = "41";
        public static final String GET_TXNAPP_DATA = "42";
        public static final String REFERRAL_PERFORMED = "45";
        public static final String GO_ONLINE = "46";
        public static final String COMPLETE_TXN = "47";
        public static final String TERMINATE_TXN = "48";
        public static final String STATUS_REPORT = "49";
        public static final String GET_CASHBACK_AMT = "50";
        public static final String GET_DCC_AMT = "51";
        public static final String PROCESS_SWIPED_CARD = "52";
        public static final String GET_SWIPED_TXN_DATA = "53";
        public static final String SIGNATURE_VERIFIED = "54";
        public static final String LOGON_TXN = "55";

    }

    public static POSMateMsgBeanBase parse(String msgHexStr) throws CardReaderException {
        PacketUtil.printResp(msgHexStr);
        // check format
        if (PacketUtil.isEmpty(msgHexStr)
                || msgHexStr.length() < 6) {
            // Rejected when empty or shorter than the six hex digits the header needs: four for
            // the command code and two for the sequence.
            throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
        }

        // parse header information
        String commandID = PacketUtil.getAsciifromHexString(msgHexStr.substring(0, 4));
        // Example: a reply starting "343231" gives command "42" from "3432" and sequence "1" from
        // "31".
        String seq = PacketUtil.getAsciifromHexString(msgHexStr.substring(4, 6));

        // get bean instance
        POSMateMsgBeanBase msgBean = null;
        if (COMMOND_CODE.LVL2_INIT.equals(commandID)) {
            msgBean = new Cmd12Lvl2Init();
        } else if (COMMOND_CODE.STANDBY.equals(commandID)) {
            msgBean = new Cmd13StandBy();
        } else if (COMMOND_CODE.RESTART.equals(commandID)) {
            msgBean = new Cmd14Restart();
        } else if (COMMOND_CODE.GET_INFO.equals(commandID)) {
            msgBean = new Cmd15GetInfo();
        } else if (COMMOND_CODE.START_PROCESS.equals(commandID)) {
            msgBean = new Cmd41Startprogress();
        } else if (COMMOND_CODE.STATUS_REPORT.equals(commandID)) {
            msgBean = new Cmd49StatusReport();
        } else if (COMMOND_CODE.GET_TXNAPP_DATA.equals(commandID)) {
            // For 42, 46 and 47, a sequence above 1 marks a follow-up message parsed by
            // CmdSupplementary instead of the command's own class; a non-digit sequence makes
            // Integer.parseInt throw NumberFormatException rather than CardReaderException.
            if (Integer.parseInt(seq) > 1) {
                msgBean = new CmdSupplementary();
            } else {
                msgBean = new Cmd42GetTxnAppData();
            }
        } else if (COMMOND_CODE.REFERRAL_PERFORMED.equals(commandID)) {
            msgBean = new Cmd45ReferralPerformed();
        } else if (COMMOND_CODE.GO_ONLINE.equals(commandID)) {
            if (Integer.parseInt(seq) > 1) {
                msgBean = new CmdSupplementary();
            } else {
                msgBean = new Cmd46GoOnLine();
            }
        } else if (COMMOND_CODE.COMPLETE_TXN.equals(commandID)) {
            if (Integer.parseInt(seq) > 1) {
                msgBean = new CmdSupplementary();
            } else {
                msgBean = new Cmd47CompleteTxn();
            }
        } else if (COMMOND_CODE.TERMINATE_TXN.equals(commandID)) {
            msgBean = new Cmd48TerminateTxn();
        } else if (COMMOND_CODE.GET_CASHBACK_AMT.equals(commandID)) {
            msgBean = new Cmd50GetCashbackAmt();
        } else if (COMMOND_CODE.GET_DCC_AMT.equals(commandID)) {
            msgBean = new Cmd51GetDCCAmt();
        } else if (COMMOND_CODE.PROCESS_SWIPED_CARD.equals(commandID)) {
            msgBean = new Cmd52ProcessSwipedCard();
        } else if (COMMOND_CODE.GET_SWIPED_TXN_DATA.equals(commandID)) {
            msgBean = new Cmd53GetSwipedTxnData();
        } else if (COMMOND_CODE.SIGNATURE_VERIFIED.equals(commandID)) {
            msgBean = new Cmd54SignatureVerified();
        } else if (COMMOND_CODE.LOGON_TXN.equals(commandID)) {
            msgBean = new Cmd55LogonTxn();
        } else {
            // Unknown command codes fail with the same error code as a malformed header.
            throw new CardReaderException(CardReaderException.ERROR_CODE.CARD_READER_PED_ERROR);
        }
        // Header fields are set before parseSpec runs, so the subclass can read them while
        // decoding the body.
        msgBean.setMsgId(commandID);
        msgBean.setSeq(seq);

        try {
            // Only the body after the header is passed on, and whatever parseSpec returns replaces
            // msgBean, so a subclass may hand back a different instance.
            msgBean = msgBean.parseSpec(msgHexStr.substring(6));
        } catch (CardReaderException e) {
            throw e;
        } finally {
            // Logged in finally, so the bean is logged even when parseSpec throws; in that case
            // the log shows it as it was before parsing.
            Log.d(TAG, msgBean.toString());
        }

        return msgBean;
    }

    /**
     * Copies valueAscii's bytes in the platform default charset into bytes starting at index from
     * and returns how many were written, so callers can advance their offset; the array must have
     * room or ArrayIndexOutOfBoundsException is thrown.
     */
    public static int setByte(byte[] bytes, int from, String valueAscii) {
        byte[] souceByte = valueAscii.getBytes();

        for (int i = from, j = 0; j < souceByte.length; i++, j++) {
            bytes[i] = souceByte[j];
        }
        return souceByte.length;
    }

    /**
     * Splits a hex string at each occurrence of the byte character, using
     * PacketUtil.matchByteInHex for the hex index of the next one and skipping its two hex digits;
     * the text after the last match becomes the final element, and empty input gives an empty
     * array. If the match in "411C42" is at index 2, the pieces are "41" and "42".
     */
    protected String[] separateBy(String msgHexStr, byte character) {
        List<String> values = new LinkedList<String>();
        if (!PacketUtil.isEmpty(msgHexStr)) {
            int index = 0;
            do {
                index = PacketUtil.matchByteInHex(msgHexStr, character);
                if (index < 0) {
                    values.add(msgHexStr);
                    break;
                } else {
                    values.add(msgHexStr.substring(0, index));
                    msgHexStr = msgHexStr.substring(index + 2);
                }
            } while (msgHexStr.length() >= 0);
        }
        return values.toArray(new String[values.size()]);
    }

    /**
     * Each command class decodes the body after the header here; the object it returns is what
     * parse hands back.
     */
    protected abstract POSMateMsgBeanBase parseSpec(String msgHexStr) throws CardReaderException;
}
