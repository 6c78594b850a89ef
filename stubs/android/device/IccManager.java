// Stand-in for the handheld's smart-card slot (vendor ROM class), used only to switch reader
// power: no slot here, every call fails with -1.
package android.device;

public class IccManager {

    public int open(byte slot, byte cardType, byte volt) {
        return -1;
    }

    public int close() {
        return -1;
    }
}
