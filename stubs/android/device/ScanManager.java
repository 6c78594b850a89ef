// Stand-in for the handheld's built-in barcode scanner (vendor ROM class). There is no scanner
// here: nothing is opened and no "urovo.rcv.message" broadcast ever comes from it.
package android.device;

public class ScanManager {

    public boolean openScanner() {
        return false;
    }

    public boolean closeScanner() {
        return false;
    }

    public boolean switchOutputMode(int mode) {
        return false;
    }
}
