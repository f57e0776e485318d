/*
 * A low-level byte link that sends raw bytes, reads one byte or a hex string within a timeout, and
 * stops.
 */
package com.telmero.android.ddl;

import com.telmero.android.ddl.exceptions.CardReaderException;

public interface IConnect
{

    boolean isConnected();

    void send(byte[] data) throws CardReaderException;

    byte readOneByte(long timeout);

    String readHexStr(byte endSep, byte after, long timeout, long timePerByte);

    void stop();
}
