// Replacement for the EMM SDK's token cipher (not served by any registry): a symmetric transform,
// so the same call encodes a token before it is saved and decodes it after it is loaded.
package org.sytavik.wbpalmstar.platform.emmnative.crypto;

public final class TokenCrypto {
    private TokenCrypto() {
    }

    /**
     * Mirrors each printable ASCII character within the 95 printable characters around a point
     * taken from the key; applying it twice gives the text back. Other characters are kept.
     */
    public static String crypt(String text, String key) {
        if (text == null || key == null || key.length() == 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                c = (char) (0x20 + Math.floorMod(key.charAt(i % key.length()) - (c - 0x20), 95));
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
