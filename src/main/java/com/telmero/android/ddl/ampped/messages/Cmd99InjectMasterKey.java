/*
 * Builds the request for command 99, which carries a master key with its check value, KSN and auth
 * code to the reader, and reads back a one-character result. getRequest writes the ASCII "99", the
 * sequence byte and eight fixed-length text fields into a scratch buffer, which request2ByteArray
 * turns into the bytes to send. parseSpec decodes the hex reply and keeps its first character as
 * the response.
 */
package com.telmero.android.ddl.ampped.messages;

import android.util.Log;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

import java.nio.ByteBuffer;

/**
 * This is an implementation of command 99 - APED Command99InjectMasterKey class
 */
public class Cmd99InjectMasterKey extends AmpMsgRespBase {

    /**
     * Each field is length-checked just before it is written, so the order of these calls is the
     * wire order. With one-byte characters the body is 2+1+1+1+1+32+6+20+16 = 80 bytes, well
     * inside the 999-byte buffer.
     */
    public static byte[] getRequest(byte seq, String index, String mKeyForm, String mKeyType, String mKey,
            String KCV, String KSN, String authCode) throws CardReaderException {
        // The key and auth code are masked in this log line, while the other fields are logged in
        // clear.
        Log.d("AmpMsgBase", "EPOS Cmd99InjectMasterKey [seq=" + (char) seq + ", index=" + index + ", mKeyForm="
                + mKeyForm + ", mKeyType=" + mKeyType + ", mKey=***, KCV=" + KCV + ", KSN=" + KSN
                + ", authCode=***] ");

        ByteBuffer tmp = ByteBuffer.allocate(999);
        try {
            tmp.put("99".getBytes()); // Cmd 99

            tmp.put(seq);
            PacketUtil.checkFieldLength("index", index, 1, '0', false);
            tmp.put(index.getBytes());
            PacketUtil.checkFieldLength("mKeyForm", mKeyForm, 1, '0', false);
            tmp.put(mKeyForm.getBytes());
            PacketUtil.checkFieldLength("mKeyType", mKeyType, 1, '0', false);
            tmp.put(mKeyType.getBytes());
            PacketUtil.checkFieldLength("mKey", mKey, 32, '0', false);
            tmp.put(mKey.getBytes());
            PacketUtil.checkFieldLength("KCV", KCV, 6, '0', false);
            tmp.put(KCV.getBytes());
            PacketUtil.checkFieldLength("KSN", KSN, 20, '0', false);
            tmp.put(KSN.getBytes());
            PacketUtil.checkFieldLength("authCode", authCode, 16, '0', false);
            tmp.put(authCode.getBytes());

        } catch (CardReaderException e) {

            // A length failure on any field is reported as one parameter error, so the caller does
            // not learn which field failed.
            throw new CardReaderException(CardReaderException.ERROR_CODE.TXN_PARAMTER);
        }

        return PacketUtil.request2ByteArray(tmp);
    }

    @Override
    protected Cmd99InjectMasterKey parseSpec(String msg) throws CardReaderException {
        String asciifromHexString = PacketUtil.getAsciifromHexString(msg);

        // The reply arrives as hex text and must pass the one-character length check once
        // converted, before its first character is stored.
        PacketUtil.checkFieldLength("", asciifromHexString, 1, '0', true);

        setResponse(asciifromHexString.substring(0, 1));

        return this;
    }

    @Override
    public String toString() {
        return "APED Cmd99InjectMasterKey [, response=" + getResponse() + "]";
    }

}
