// Stand-in for the handheld's bank card library (JNI: magnetic stripe and contactless PBOC).
// No card reader here: every check and transaction step fails (-1), no tag is read (0 bytes).
package com.jniexport;

public class UROPElibJni {

	public static int MagCardCheck(byte[] flag) {
		return -1;
	}

	public static int MagCardGetTracks(byte[] data) {
		return -1;
	}

	public static int initTrans(byte cardType, byte slot, byte procFlag, byte seqFlag, byte cardHolder, byte confiSel, Long serial) {
		return -1;
	}

	public static int CreateAppLists() {
		return -1;
	}

	public static int AppSel(int index) {
		return -1;
	}

	public static int GetTlv(int tag, byte[] buf) {
		return 0;
	}

	public static int PIccCheck() {
		return -1;
	}

	public static int ReadApp() {
		return -1;
	}

	public static int QPbocFDDA() {
		return -1;
	}
}
