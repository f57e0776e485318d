package com.telmero.android.ddl.impl;

import android.util.Log;

import com.telmero.android.ddl.IChannel;
import com.telmero.android.ddl.IConnect;
import com.telmero.android.ddl.exceptions.CardReaderException;
import com.telmero.android.ddl.utils.PacketUtil;

/**
 *
 * ChannelBase provides a baseline implementation of {@link IChannel}，it defines the 
 * communication protocols between host application and card reader devices. 
 * Communications between host application and card reader devices follows certain agreements in order to make sure 
 * the communication is reliable.
 *
 */
public abstract class ChannelBase implements IChannel {
    
    protected static final String TAG = "ChannelBase";
    protected static final boolean D = true;
    private IConnect myConnect;
    
    /**
     * Milliseconds: timerA limits each wait for an ACK and is the first timeout for reading a
     * packet; timerB is the second timeout passed to readHexStr.
     */
    private long timerA = 6000L; 
    private long timerB = 500L;

    private boolean requireAck = true;
    private boolean checkLRC = true;
    private int repeatNum = 3;
    private CardReaderManager.CardReaderDev readerDev;

    public ChannelBase (CardReaderManager.CardReaderDev reader) {
        readerDev = reader;
    }
    /** 
     * send data packet, 
     * <p>
     * send data + ACK agreement, i.e. do not reply if hear ACK :
     *    <table border="1">
     *     <tr><td>=== 1st time transfer ===</td></tr>
     *     <tr><td>Host          </td>     <td>Control1</td></tr>
     *     <tr><td></td>                   <td>ETX</td></tr>
     *     <tr><td></td>                   <td>LRC</td></tr>
     *     <tr><td>w/in TimerA</td>     <td>ACK</td></tr>     
     *     <tr><td align=right>Error: </td><td><b><i>NCK, or time out(timerA) </i></b></td></tr>
     *     <tr><td>=== 2nd time transfer ===</td></tr>
     *     <tr><td>Host          </td>     <td>Control1</td></tr>
     *     <tr><td></td>                 <td>ETX</td></tr>
     *     <tr><td></td>                 <td>LRC</td></tr>
     *     <tr><td>w/in TimerA</td>     <td>ACK</td></tr>  
     *     <tr><td align=right>Error: </td><td><b><i>NCK, or time out(timerA)</i></b></td></tr>  
     *   </table>
     *  
     * <p>
     * ACKs : <br>
     *     <table border="1">
     *     <tr><td>ACK</td><td>= 06<b>x</b></td></tr>
     *     <tr><td>NCK</td><td>= 15<b>x</b></td></tr>
     *   </table>
     * <p>
     * timerA default value : <br>
     *     <table border="1">
     *     <tr><td>TIMERA</td><td>= 6<b>sec</b></td></tr>
     *   </table>
     * 
     */    
    @Override
    public boolean sendPacket(byte[] msg) throws CardReaderException {
        // Frame is STX, msg, ETX, LRC, so a 4-byte msg becomes 7 bytes; the LRC covers msg only,
        // not STX or ETX.
        byte[] sndbuf = new byte[msg.length + 3];
        sndbuf[0] = 0x02;
        System.arraycopy(msg, 0, sndbuf, 1, msg.length);
        sndbuf[msg.length + 1] = (byte) 0x03;
        sndbuf[msg.length + 2] = PacketUtil.calcLRC(msg);

        if(D) {
            Log.d(TAG, "sendPacket:"+PacketUtil.asHex(sndbuf, sndbuf.length));
        }

        // Only a NAK (0x15) causes a resend; if repeatNum is 0 or less, nothing is sent and false
        // is returned.
        for(int i=0;i<repeatNum;i++) {
            // try up to "repeatNum" times for ACK's
            myConnect.send(sndbuf);
            
            // If requireAck = false, considering it act as sendPackets() NONE ACK Transfers
            // If requireAck = true, (default Ack Transfers)
            
            if (!requireAck) return true;

            byte iACK = myConnect.readOneByte(timerA);
            if (iACK == 0x06) {
                if (D) {
                    Log.d(TAG, "got ACK");
                }
                return true;
            } else if (iACK != 0x15) {          //ACK and NCK are expected, in case not, msg would be error
                if (D) {
                    Log.d(TAG, "got "+Integer.toHexString(iACK).toUpperCase());
                }
                return false;
            }
            if (D) {
                Log.d(TAG, "got NAK");
            }

        }

        // Reached after repeatNum NAKs in a row.
        return false;           // failed.  We still could have been successful on the device, we just didn't get the ACK
    }
    /**
     * 
     * receive data packets,
     *    <table border="1">
     *     <tr><td>Host          </td>     <td>Control2</td></tr>
     *     <tr><td></td>                <td>Control1</td></tr>
     *     <tr><td></td>                <td>ETX</td></tr>
     *     <tr><td></td>                <td>LRC</td></tr>
     *     <tr><td align=left>w/in TimerA</td>    <td>ACK</td>    <td>ACK is sending back when Control2 correct received</td></tr>
     *     <tr><td align=center>or</td>  <td>NCK</td>     <td>NCK is sending back when Control2 error received</td></tr>
     *   </table>
     */    
    @Override
    public String receivePacket() throws CardReaderException {
        for(int i=0;i<repeatNum;i++) {
            if(D) {
                Log.d(TAG, "receivePacket #"+i);
            }

            // A disconnected link ends the loop, so null is returned without using the remaining
            // attempts.
            if (!myConnect.isConnected()) {
                break; // no point retrying a broken connection
            }

            // try up to "repeatNum" times to make sure we're not reading dead air.
            String rsp = myConnect.readHexStr((byte) 0x02, (byte) 0x03, timerA, timerB);

            if(D) {
                Log.d(TAG, "receivePacket:"+rsp);
            }
            
            // The response is hex text, two characters per byte: "02", payload, "03", LRC. Six
            // characters is an empty payload; null or shorter input uses up one attempt.
            if (rsp == null || rsp.length()<6) {
                rsp = null;
                continue;
            }
            
            // For "02414203" followed by a two-character LRC, the payload is "4142".
            String payload = rsp.substring(2,rsp.length()-4);  // strip off STX, ETX and LRC
            boolean lrcPassed = true ;

            if (checkLRC) {
                byte calcedLrc = PacketUtil.calcLRC(PacketUtil.getByteArrayFromHexString(payload));
                int rcvLrc = Integer.parseInt(rsp.substring(rsp.length()-2,rsp.length()),16);


                // A byte above 0x7F sign-extends, so 0x9A gives "ffffff9a" and only "9a" is kept.
                // Neither string has a leading zero, so 0x05 compares as "5" against "5".
                String calcedlrchs = Integer.toHexString(calcedLrc);
                if (calcedlrchs.length()>2) {
                    calcedlrchs=calcedlrchs.substring(calcedlrchs.length()-2,calcedlrchs.length());
                }
                if(D) {
                    Log.d(TAG, "rcvLrc:<"+rcvLrc+"> lrc<"+calcedLrc+">");
                    Log.d(TAG, "Integer.toHexString(rcvLrc)<"+Integer.toHexString(rcvLrc)+"> lrcStr<"+calcedlrchs+">");
                }

                if (!calcedlrchs.equalsIgnoreCase(
                        Integer.toHexString(rcvLrc ))) lrcPassed = false;
            }


            // ACK is sent only after the LRC matches or when checking is off. On a mismatch a NAK
            // is sent and the packet is read again.
            if (lrcPassed) {                        // else an ack is a lie
                if (requireAck) {
                    myConnect.send(new byte[]{0x06});
                }
                return payload;
            } else {   // lrc failed.  try again, but send a failure notice.
                if (requireAck) myConnect.send(new byte[]{0x15});
                rsp = null;
            }
        }

        return null;        // if we are here, fail finally.
    }

    @Override
    public boolean isConnected() {
        return (myConnect !=null && myConnect.isConnected()) ;
    }

    @Override
    public void close() {
        // myConnect becomes null, so setMyConnect must be called again before sending, receiving
        // or closing.
        myConnect.stop() ;
        myConnect = null ;
    }

    /**
     * @return the checkLRC
     */
    protected boolean isCheckLRC() {
        return checkLRC;
    }

    /**
     * @return the readerDev
     */
    @Override
    public final CardReaderManager.CardReaderDev getReaderDev() {
        return readerDev;
    }

    /**
     * @param timerA the timerA to set
     */
    @Override
    public final void setTimerA(long timerA) {
        this.timerA = timerA;
    }
    /**
     * @param timerB the timerB to set
     */
    @Override
    public final void setTimerB(long timerB) {
        this.timerB = timerB;
    }
    /**
     * @param requireAck the requireAck to set
     */
    @Override
    public final void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }
    /**
     * @param checkLRC the checkLRC to set
     */
    @Override
    public final void setCheckLRC(boolean checkLRC) {
        this.checkLRC = checkLRC;
    }
    /**
     * @param repeatNum the repeatNum to set
     */
    @Override
    public final void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }
    
    /**
     * @param myConnect the myConnect to set
     */
    @Override
    public final void setMyConnect(IConnect myConnect) {
        // Must be set before sendPacket or receivePacket, which use myConnect without a null
        // check.
        this.myConnect = myConnect;
    }
    /**
     * @return the timerA
     */
    protected final long getTimerA() {
        return timerA;
    }
    /**
     * @return the timerB
     */
    protected final long getTimerB() {
        return timerB;
    }
    /**
     * @return the requireAck
     */
    protected final boolean isRequireAck() {
        return requireAck;
    }
    /**
     * @return the repeatNum
     */
    protected final int getRepeatNum() {
        return repeatNum;
    }
    /**
     * @return the myConnect
     */
    protected final IConnect getMyConnect() {
        return myConnect;
    }

}
