// Stand-in for the Access Ltd native MSR track parser: no parser library here, so nothing is
// parsed ("") and the last error says so.
package com.accessltd.device;

public class AccessParserNDKInterface {

    public String AccessHIDParseMSR(String track1, String track2, String track3, boolean validate) {
        return "";
    }

    public String AccessHIDParseLastError() {
        return "MSR parser not available";
    }
}
