/*
 * Sits between the pattern-lock screen and PatternLockSession. Patterns are hashed before they are
 * stored or compared, each check updates the failure counter, and outcomes go out as local
 * broadcasts. A PatternView is held only between attachView and detachView, and each storage call
 * takes a Context rather than keeping one.
 */
package com.alibaba.emas.xcomponent.patternlock;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 手势密码的业务逻辑。密码只保存 SHA-256 摘要；验证失败累计次数，成功或重新设置后清零。
 * 结果以本地广播通知调用方（WXPatternLockModule）：
 * 0 设置成功，1 设置取消，2 修改失败，3 验证成功，4 验证失败。
 */
public class PatternLockPresenter {

    public static final String ACTION_RESULT = "com.alibaba.emas.xcomponent.patternlock.broadcast.ACTION";
    public static final String KEY_ACTION_CODE = "key_pattern_lock_action_code";

    private PatternView view;

    public void attachView(PatternView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isPatternSet(Context context) {
        return PatternLockSession.isPatternSet(context);
    }

    public boolean isLineVisible(Context context) {
        return PatternLockSession.isLineVisible(context);
    }

    /**
     * Receivers registered for ACTION_RESULT on the same LocalBroadcastManager read the code from
     * KEY_ACTION_CODE; the broadcast stays inside the process.
     */
    public void setResult(Context context, int code) {
        Intent intent = new Intent(ACTION_RESULT);
        intent.putExtra(KEY_ACTION_CODE, code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void savePassword(Context context, String password) {
        PatternLockSession.setPassword(context, digest(password));
    }

    /**
     * Only digests are compared. A match resets failures to 0; a mismatch, or no saved pattern at
     * all, adds one, so three wrong tries starting from 0 leave the count at 3.
     */
    public boolean checkPassword(Context context, String password) {
        String saved = PatternLockSession.getPassword(context);
        if (saved != null && saved.equals(digest(password))) {
            PatternLockSession.setFailedCount(context, 0);
            return true;
        }
        PatternLockSession.setFailedCount(context, PatternLockSession.getFailedCount(context) + 1);
        return false;
    }

    public int getFailedCount(Context context) {
        return PatternLockSession.getFailedCount(context);
    }

    public void saveAuthState(Context context, int state) {
        PatternLockSession.setAuthState(context, state);
    }

    private static String digest(String password) {
        try {
            // Hex-encodes the 32 digest bytes as 64 lowercase characters; b & 0xff turns byte -1
            // into 255, printed as ff.
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
