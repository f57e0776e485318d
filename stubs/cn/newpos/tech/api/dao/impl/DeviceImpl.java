// Stand-in for the NewPOS card-reader SDK (cn.newpos.tech.api, an audio-jack reader's SDK, not served here): a
// reader that is plugged in and idle. It takes every request; no card is ever swiped, so a state query answers
// idle (6) and no card number or track data comes. The serial number and version arrive a moment later on the
// reader's own thread, as they would over the audio link.
package cn.newpos.tech.api.dao.impl;

import android.content.Context;
import cn.newpos.tech.api.constant.GlobalConstant;
import cn.newpos.tech.api.dao.DeviceDao;
import cn.newpos.tech.api.dao.EventListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceImpl implements DeviceDao {
    private static final int DEVICE_CHECKED = 2;
    private static final int DEVICE_IDLE = 6;

    private final ScheduledExecutorService reader = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "newpos-reader");
        thread.setDaemon(true);
        return thread;
    });
    private String pinLength = "0";

    public DeviceImpl(Context context) {
        GlobalConstant.hasHeadSet = true;
        GlobalConstant.isConnected = true;
        GlobalConstant.isInkernel = true;
    }

    public void unregisterHeadSetPlugReceiver() {
        reader.shutdown();
    }

    @Override
    public void getHeadSetStateListener(EventListener.HeadSetStateListener listener) {
        listener.getHeadSetState(DEVICE_CHECKED);
    }

    @Override
    public void registerCustomerCode(String customerCode, EventListener.RegisterCustomerListener listener) {
        listener.isChecked(true);
    }

    @Override
    public void getSnListener(EventListener.SnListener listener) {
        reader.schedule(() -> listener.getSN("NEWPOS-STANDIN"), 200, TimeUnit.MILLISECONDS);
    }

    @Override
    public void getVersionListener(EventListener.VersionListener listener) {
        reader.schedule(() -> listener.getVersion("0.0-standin"), 200, TimeUnit.MILLISECONDS);
    }

    @Override
    public void injectKeyListener(int keyIndex, int keyGroup, int wkType, int wkIndex, String key, EventListener.KeyListener listener) {
        listener.injectKeyResult(0);
    }

    @Override
    public void setPinLength(String pinLength, EventListener.SetPinLenListener listener) {
        this.pinLength = pinLength;
        listener.setPinLenResult(true);
    }

    @Override
    public void getPinLength(EventListener.GetPinLenListener listener) {
        listener.getPinLen(pinLength);
    }

    @Override
    public void resetDeviceListener(EventListener.ResetDeviceListener listener) {
        listener.resetDevice(true);
    }

    @Override
    public void setOperationTimeoutListener(int seconds, EventListener.OperationTimeOutListener listener) {
        listener.setOperationTimeout(true);
    }

    @Override
    public void reqSwipeCardListener(String orderNo, String amount, String mode, int pinKeyIndex, int trackKeyIndex,
            EventListener.SwiperCardListener listener) {
        listener.swipeCard(0);
    }

    @Override
    public void queryDeviceStateListener(EventListener.DeviceStateListener listener) {
        listener.getDeviceState(DEVICE_IDLE);
    }

    @Override
    public void getCardNOListener(EventListener.CardNOListener listener) {
        listener.isTimeout(true);
    }

    @Override
    public void getTrackDataListener(EventListener.TrackDataListener listener) {
        listener.isTimeout(true);
    }

    @Override
    public void resetMagHeadListener(EventListener.MagHeadListener listener) {
        listener.resetMagHeadResult(true);
    }
}
