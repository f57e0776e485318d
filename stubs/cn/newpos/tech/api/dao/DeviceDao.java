// Stand-in for the NewPOS card-reader SDK (cn.newpos.tech.api, an audio-jack reader's SDK, not served here): the
// requests a reader takes; each answer comes back through the listener given with it.
package cn.newpos.tech.api.dao;

public interface DeviceDao {
    void getHeadSetStateListener(EventListener.HeadSetStateListener listener);

    void registerCustomerCode(String customerCode, EventListener.RegisterCustomerListener listener);

    void getSnListener(EventListener.SnListener listener);

    void getVersionListener(EventListener.VersionListener listener);

    void injectKeyListener(int keyIndex, int keyGroup, int wkType, int wkIndex, String key, EventListener.KeyListener listener);

    void setPinLength(String pinLength, EventListener.SetPinLenListener listener);

    void getPinLength(EventListener.GetPinLenListener listener);

    void resetDeviceListener(EventListener.ResetDeviceListener listener);

    void setOperationTimeoutListener(int seconds, EventListener.OperationTimeOutListener listener);

    void reqSwipeCardListener(String orderNo, String amount, String mode, int pinKeyIndex, int trackKeyIndex,
            EventListener.SwiperCardListener listener);

    void queryDeviceStateListener(EventListener.DeviceStateListener listener);

    void getCardNOListener(EventListener.CardNOListener listener);

    void getTrackDataListener(EventListener.TrackDataListener listener);

    void resetMagHeadListener(EventListener.MagHeadListener listener);
}
