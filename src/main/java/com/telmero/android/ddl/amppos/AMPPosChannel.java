/*
 * Frames, sends and receives AMP messages over the reader connection, which is a Bluetooth driver
 * when btConnection is set. sendPacket wraps a payload as STX, payload, ETX and LRC, and when the
 * payload's flag byte asks for it, it waits for an ACK or NAK through receivePacket. receivePacket
 * reads one STX..ETX frame as hex text, answers flagged frames with an ACK or NACK through
 * sendPacket, and returns the payload hex. Because the two methods call each other, an
 * acknowledged exchange nests a receive inside a send or a send inside a receive.
 */
package com.telmero.android.ddl.amppos;

import android.util.Log;

import com.telmero.android.ddl.amppos.messages.AckNackMsg;
import com.telmero.android.ddl.amppos.messages.AmpNewMsgBase;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.impl.CardReaderManager;
import com.telmero.android.ddl.impl.ChannelBase;
import com.telmero.android.ddl.utils.BTDeviceDriver;
import com.telmero.android.ddl.utils.PacketUtil;

/**
 * This class is responsible to communicate with the AMP device over its
 * connection (Bluetooth when btConnection is set).
 */
public class AMPPosChannel extends ChannelBase {

    private boolean btConnection;

    public AMPPosChannel(CardReaderManager.CardReaderDev reader, boolean btConnection) throws CardReaderException {
        super(reader);
        this.btConnection = btConnection;
        // LRC checking is off, so receivePacket accepts any frame that is long enough. With a
        // repeat count of 1, each send or receive is tried once.
        setCheckLRC(false);
        setRepeatNum(1);
        setRequireAck(AmpNewMsgBase.requireAck);

        if (btConnection) {
            setMyConnect(new BTDeviceDriver(reader.getDeviceNamePrex()));
        }
    }

    @Override
    public void reconnect() throws CardReaderException {

        // Only a Bluetooth channel gets a new driver here; otherwise the existing connection is
        // left in place.
        if (btConnection) {
            setMyConnect(new BTDeviceDriver(this.getReaderDev().getDeviceNamePrex()));
        }
    }

    @Override
    public boolean sendPacket(byte[] b) throws CardReaderException {
        // The frame is the payload plus three bytes. A 4-byte payload, for example, becomes [02,
        // p0..p3, 03, LRC], with the LRC computed over the payload alone.
        byte[] frame = new byte[b.length + 3];
        frame[0] = 0x02;
        System.arraycopy(b, 0, frame, 1, b.length);
        frame[b.length + 1] = 0x03;
        frame[b.length + 2] = PacketUtil.calcLRC(b);
        Log.d("ChannelBase", "sendPacket:" + PacketUtil.asHex(frame, frame.length));
        AckNackMsg ack = null;
        for (int i = 0; i < getRepeatNum(); i++) {
            getMyConnect().send(frame);
            // The first two payload bytes are ASCII hex digits of a flag byte. For example, the
            // bytes '8','1' give the hex "3831", then the text "81", then 0x81, which
            // isMsgRequireAck tests.
            String flagHex = PacketUtil.asHex(b, 2);
            String flag = PacketUtil.getAsciifromHexString(flagHex);
            boolean ackOrNack = AmpNewMsgBase.isMsgRequireAck(PacketUtil.getByteFromHexString(flag));

            if (!ackOrNack) {
                return true;
            }

            // wait for the ACK/NACK frame
            String ackPkt = receivePacket();
            if (ackPkt != null) {
                AmpNewMsgBase ackObj = AmpNewMsgBase.parse(ackPkt);
                if (ackObj != null && ackObj.isAckOrNack()) {
                    ack = (AckNackMsg) ackObj;
                    if (ack.isAck()) {
                        Log.d("ChannelBase", "got ACK");
                        return true;
                    } else {
                        Log.d("ChannelBase", "got NAK");
                        // A NAK resends the same frame on the next pass. When the repeat count
                        // runs out, the loop ends and false is returned.
                        continue;
                    }
                } else {
                    // A reply that is neither ACK nor NAK, or no reply at all, fails the send at
                    // once without retrying.
                    Log.d("ChannelBase", "waiting for ACK/NACK but got " + ackPkt);
                    return false;
                }
            } else {
                Log.d("ChannelBase", "waiting for ACK/NACK but got null");
                return false;
            }
        }

        return false;
    }

    @Override
    public String receivePacket() throws CardReaderException {
        String packet = null;
        for (int t = 0; t < getRepeatNum(); t++)
        {
            Log.d("ChannelBase", "receivePacket #" + t);
            if (!getMyConnect().isConnected()) {
                return packet;
            }

            packet = getMyConnect().readHexStr((byte) 2, (byte) 3, getTimerA(), getTimerB());
            Log.d("ChannelBase", "receivePacket:" + packet);
            // Fewer than six hex characters cannot hold STX, ETX and LRC, so the read counts as a
            // failed attempt.
            if (packet == null || packet.length() < 6)
            {
                packet = null;
                continue;
            }

            boolean lrcOk = true;
            // Drops the two hex characters of STX and the four of ETX plus LRC, leaving the
            // payload hex that is returned.
            String sMsg = packet.substring(2, packet.length() - 4);
            if (isCheckLRC()) {
                byte rcvByte = PacketUtil.calcLRC(PacketUtil.getByteArrayFromHexString(sMsg));
                int rcvLrc = Integer.parseInt(packet.substring(packet.length() - 2, packet.length()), 16);

                // toHexString sign-extends a negative byte; (byte)0x9A, for example, gives
                // "ffffff9a". Only the last two digits are kept so the value compares with the
                // received LRC.
                String lrcStr = Integer.toHexString(rcvByte);
                if (lrcStr.length() > 2) {
                    lrcStr = lrcStr.substring(lrcStr.length() - 2, lrcStr.length());
                }

                Log.d("ChannelBase", "rcvLrc:<" + rcvLrc + "> lrc<" + rcvByte + ">");
                Log.d("ChannelBase", "Integer.toHexString(rcvLrc)<" + Integer.toHexString(rcvLrc) + "> lrcStr<"
                        + lrcStr + ">");

                lrcOk = lrcStr.equalsIgnoreCase(Integer.toHexString(rcvLrc));
            }

            char seq = 0;
            String flag = PacketUtil.getAsciifromHexString(sMsg.substring(0, 4));
            boolean ackOrNack = AmpNewMsgBase.isMsgRequireAck(PacketUtil.getByteFromHexString(flag));

            if (ackOrNack) {
                // The second flag character is echoed back as the sequence of the ACK or NACK.
                seq = flag.charAt(1);
            }

            if (lrcOk) {
                if (ackOrNack) {
                    Log.d("ChannelBase", "sending ACK");
                    sendPacket(new AckNackMsg(seq, true).convertToByteArray());
                }
                return sMsg;
            } else {
                if (ackOrNack) {
                    Log.d("ChannelBase", "sending NACK");
                    sendPacket(new AckNackMsg(seq, false).convertToByteArray());
                }
            }

            // A bad LRC discards the frame and reads again if attempts remain. Null is returned
            // when no attempt succeeds or the connection drops.
            packet = null;
        }

        return packet;
    }
}
