package com.melmeno.hybrid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * Plays the host app's hybrid screen: an activity with one container for the web view fragment.
 */
public class PageActivity extends AppCompatActivity {
    public static final int CONTAINER_ID = 0x7f0affff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
    }
}
