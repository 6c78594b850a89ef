// Stand-in for the reader SDK's ID card record: the fields the card decoders fill.
package com.ivsign.android.IDCReader;

public class IdentityCard {
    private String nameText, sexText, mingZuText, birthdayText, numberText, addressText,
            qianfaText, startText, endText, decodeText, passPortNumber, qianfaCounts;
    private byte[] recvImg;
    private boolean hmt;

    public void setNameText(String s) {
        nameText = s;
    }

    public void setSexText(String s) {
        sexText = s;
    }

    public void setMingZuText(String s) {
        mingZuText = s;
    }

    public void setBirthdayText(String s) {
        birthdayText = s;
    }

    public String getNumberText() {
        return numberText;
    }

    public void setNumberText(String s) {
        numberText = s;
    }

    public void setAddressText(String s) {
        addressText = s;
    }

    public void setQianfaText(String s) {
        qianfaText = s;
    }

    public void setStartText(String s) {
        startText = s;
    }

    public void setEndText(String s) {
        endText = s;
    }

    public void setDecodeText(String s) {
        decodeText = s;
    }

    public void setRecvImgByByte(byte[] b) {
        recvImg = b;
    }

    public void setH_M_T(boolean b) {
        hmt = b;
    }

    public void setPassPortNumber(String s) {
        passPortNumber = s;
    }

    public void setQianfaCounts(String s) {
        qianfaCounts = s;
    }
}
