package com.obradex.android.basic;

import android.content.Intent;
import android.os.Bundle;

/**
 * Implementations receive these calls from LifecycleFragment. The onActivity names follow the host
 * fragment's lifecycle, and all eight methods must be implemented.
 */
public interface LifecycleListener {

    /**
     * onCreate
     */

    void onActivityCreated();

    /**
     * onResume
     */

    void onActivityResumed();

    /**
     * onPause
     */

    void onActivityPaused();

    /**
     * onDestroyed
     */

    void onActivityDestroyed();

    /**
     * onActivityStarted
     */

    void onActivityStarted();

    /**
     * onActivityStopped
     */

    void onActivityStopped();

    /**
     * onActivityResult
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data Intent
     */

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * onActivitySaveInstanceState
     *
     * @param outState Bundle
     */

    void onActivitySaveInstanceState(Bundle outState);

}
