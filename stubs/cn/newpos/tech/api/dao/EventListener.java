// Stand-in for the NewPOS card-reader SDK (cn.newpos.tech.api, an audio-jack reader's SDK, not served here): the
// callbacks through which the reader answers each request.
package cn.newpos.tech.api.dao;

public interface EventListener {
    interface HeadSetStateListener {
        void getHeadSetState(int state);
    }

    interface RegisterCustomerListener {
        void isChecked(boolean result);
    }

    interface SnListener {
        void getSnTimeout(boolean flag);

        void getSN(String sn);
    }

    interface VersionListener {
        void getVersionTimeout(boolean flag);

        void getVersion(String version);
    }

    interface KeyListener {
        void injectKeyResult(int resp);

        void isTimeout(boolean flag);
    }

    interface SetPinLenListener {
        void isTimeout(boolean flag);

        void setPinLenResult(boolean result);
    }

    interface GetPinLenListener {
        void isTimeout(boolean flag);

        void getPinLen(String pinLen);
    }

    interface ResetDeviceListener {
        void resetDevice(boolean result);

        void isTimeout(boolean flag);
    }

    interface OperationTimeOutListener {
        void setOperationTimeout(boolean result);

        void isTimeout(boolean flag);
    }

    interface SwiperCardListener {
        void swipeCard(int state);

        void isTimeout(boolean flag);
    }

    interface DeviceStateListener {
        void getDeviceState(int state);

        void isTimeout(boolean flag);
    }

    interface CardNOListener {
        void isTimeout(boolean flag);

        void getCardNO(String cardNO);
    }

    interface TrackDataListener {
        void isTimeout(boolean flag);

        void getTrackData(String trackData);
    }

    interface MagHeadListener {
        void isTimeout(boolean flag);

        void resetMagHeadResult(boolean result);
    }
}
