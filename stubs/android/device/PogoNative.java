// Stand-in for the handheld's pogo-pin power switch (vendor ROM native class): no such pins
// here, every call fails with -1 and changes nothing.
package android.device;

public class PogoNative {

    public static int seSwitchToPogoUsb(byte mode) {
        return -1;
    }

    public static int sePogoStatusRW(byte rw, byte pin, byte[] status) {
        return -1;
    }
}
