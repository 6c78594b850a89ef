// Stand-in for the UC web core's known-error type.
package com.uc.webview.export.cyclone;

public class UCKnownException extends RuntimeException {
    private final int code;

    public UCKnownException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int errCode() {
        return code;
    }
}
