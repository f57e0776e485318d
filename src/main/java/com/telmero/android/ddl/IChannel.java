/*
 * Describes a packet link to a card reader over an IConnect, with A and B timers, a repeat count,
 * and acknowledgement and LRC checks set through setters. Packets go out as bytes and come back as
 * strings, and reconnect and close manage the link.
 */
package com.telmero.android.ddl;

import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.impl.CardReaderManager;

public interface IChannel
{

    void setTimerA(long timerA);

    void setTimerB(long timerB);

    void setRepeatNum(int repeatNum);

    void setRequireAck(boolean requireAck);

    void setCheckLRC(boolean checkLRC);

    void setMyConnect(IConnect myConnect);

    /**
     * Sends a packet over the channel.
     */
    boolean sendPacket(byte[] packet) throws CardReaderException;

    /**
     * Receives a packet from the channel.
     */
    String receivePacket() throws CardReaderException;

    CardReaderManager.CardReaderDev getReaderDev();

    boolean isConnected();

    void reconnect() throws CardReaderException;

    void close();
}
