/*
 * Forwards this fragment's own lifecycle callbacks to registered LifecycleListener objects. Each
 * override calls the superclass first and then notifies the listeners in registration order.
 * onStart maps to onActivityStarted, onStop to onActivityStopped, and so on. FRAGMENT_TAG is a
 * fixed tag string for finding the fragment.
 */
package com.obradex.android.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class LifecycleFragment extends Fragment {

    /**
     * LifecycleFragment标签
     */

    public static final String FRAGMENT_TAG = "com.obradex.android.basic.LifecycleFragment";

    /**
     * 生命周期监听器集合
     */

    private List<LifecycleListener> mLifecycleListenerList = new ArrayList<LifecycleListener>();

    /**
     * onActivityCreated
     *
     * @param savedInstanceState Bundle
     */

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is iterated directly, so registering a listener from inside a callback makes
        // the ArrayList iterator throw ConcurrentModificationException.
        for (LifecycleListener listener : mLifecycleListenerList) {
            listener.onActivityCreated();
        }
    }

    /**
     * onStart
     */

    @Override
    public void onStart() {
        super.onStart();
        for (LifecycleListener listener : mLifecycleListenerList) {
            listener.onActivityStarted();
        }
    }

    /**
     * onResume
     */

    @Override
    public void onResume() {
        super.onResume();
        for (LifecycleListener listener : mLifecycleListenerList) {
            listener.onActivityResumed();
        }
    }

    /**
     * onPause
     */

    @Override
    public void onPause() {
        super.onPause();
        for (LifecycleListener listener : mLifecycleListenerList) {
            listener.onActivityPaused();
        }
    }

    /**
     * onStop
     */

    @Override
    public void onStop() {
        super.onStop();
        for (LifecycleListener listener : mLifecycleListenerList) {
            listener.onActivityStopped();
        }
    }

    /**
     * onDestroy
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : mLifecycleListenerList) {
            listener.onActivityDestroyed();
        }
        // After this the list is empty, so listeners told of destruction get no further calls from
        // this instance unless they register again.
        mLifecycleListenerList.clear();
    }

    /**
     * onActivityResult
     *
     * @param requestCode int
     * @param resultCode int
     * @param data Intent
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleListener listener : mLifecycleListenerList) {
            // Results reach every listener whatever the request code, so each listener must check
            // requestCode itself.
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * onSaveInstanceState
     *
     * @param outState Bundle
     */

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        for (LifecycleListener listener : mLifecycleListenerList) {
            listener.onActivitySaveInstanceState(outState);
        }
    }

    /**
     * registerActivityLifecycleListener
     *
     * @param listener LifecycleListener
     */

    public void registerActivityLifecycleListener(LifecycleListener listener) {
        // There is no duplicate check, so adding the same listener twice makes it receive each
        // callback twice.
        mLifecycleListenerList.add(listener);
    }

    public void unregisterActivityLifecycleListener(LifecycleListener listener) {
        // Does nothing; listeners stay registered until onDestroy
    }


}
