// Stand-in for the analytics SDK's key/secret signer: holds the pair; nothing is signed or sent.
package com.ut.mini.core.sign;

public class UTBaseRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;
    private final String appSecret;
    private final boolean encode;

    public UTBaseRequestAuthentication(String appKey, String appSecret, boolean encode) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.encode = encode;
    }
}
