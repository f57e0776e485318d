// Stand-in for the NewPOS card-reader SDK (cn.newpos.tech.api, an audio-jack reader's SDK, not served here): the
// reader's link state, which the device sets and the caller clears on release.
package cn.newpos.tech.api.constant;

public class GlobalConstant {
    public static boolean hasHeadSet;
    public static boolean isConnected;
    public static boolean isInkernel;
}
