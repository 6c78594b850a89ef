// Stand-in for the web container's "disk full" error.
package android.taobao.windvane.file;

public class NotEnoughSpace extends Exception {
    public NotEnoughSpace(String message) {
        super(message);
    }
}
