/*
 * Detects screenshots by watching MediaStore's internal and external image tables and inspecting
 * the newest row on each change. startListen resets state and registers two observers whose
 * callbacks run on the main looper. Each change calls queryLatestScreenshot, which reads path,
 * date taken and size; processScreenshot then filters by time window, screen dimensions and path
 * keywords before notifying the OnScreenShotListener. The screen size is cached in a static field
 * shared by all instances, and a bounded list of handled paths suppresses repeat notifications for
 * the same file. stopListen unregisters both observers and clears the start time and that history.
 */
package com.alibaba.emas.xcomponent.screenshotlistener;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.emas.xcomponent.utils.XLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for screenshots taken on the user device.
 */
public class XScreenShotListener {

    /**
     * Observes media content changes and queries the latest image.
     */
    private class MediaContentObserver extends ContentObserver {

        /**
         * onChange(boolean) carries no Uri, so the table to re-query is stored here at
         * construction.
         */
        private Uri uri;  // uri to observe

        public MediaContentObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        /**
         * Every notification triggers a query of the newest row of this table; it runs on the
         * handler passed in, which startListen sets to the main looper.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryLatestScreenshot(uri);
        }
    }

    /**
     * Used below API 16, where the size columns are not requested and the size is instead decoded
     * from the image file.
     */
    private static final String[] projectionWithoutSize = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    private static final String[] projectionWithSize = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
    };

    /**
     * Matched as substrings of the lowercased file path; the last entry is a non-ASCII keyword.
     */
    private static final String[] screenshotKeywords = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "\u622A\u5C4F",
    };

    private Application context;

    // Device screen size
    private static Point screenSize;

    /**
     * May be null; processScreenshot then neither notifies nor records the path, because the null
     * check short-circuits before checkAndMarkHandled.
     */
    private OnScreenShotListener listener;

    // The system time when start listening
    private long startTime;

    // For media content change observing
    private MediaContentObserver internalObserver;
    private MediaContentObserver externalObserver;

    // Recently handled screenshot paths
    private final List<String> handledPaths = new ArrayList<>();

    /**
     * The screen size is measured by the first instance and shared through the static field; if it
     * comes back null, the next instance tries again.
     */
    public XScreenShotListener(Application context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
        if (screenSize == null) {
            screenSize = getScreenRealSize();
            if (screenSize != null) {
                XLog.d("XScreenShotListener",
                        "Screen Real Size: " + screenSize.x + " * "
                                + screenSize.y);
            } else {
                XLog.w("XScreenShotListener",
                        "Get screen real size failed.");
            }
        }
    }

    /**
     * Starts listening screenshots.
     */
    public void startListen() {
        // Calling stopListen first lets startListen be called again without leaving earlier
        // observers registered.
        stopListen();
        handledPaths.clear();
        // isScreenshot rejects images whose date taken is before this moment, so images already in
        // the gallery do not fire.
        startTime = System.currentTimeMillis();
        Handler handler = new Handler(Looper.getMainLooper());
        internalObserver = new MediaContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        context.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        false, externalObserver);
    }

    /**
     * Stops listening screenshots.
     */
    public void stopListen() {
        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }

        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }

        startTime = 0;
        handledPaths.clear();
    }

    /**
     * Setters
     */
    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * Executes query.
     */
    private void queryLatestScreenshot(Uri uri) {
        // -1 marks an unknown size until a column or the decoded file supplies one.
        int width = -1;
        int height = -1;
        Cursor cursor = null;
        try {
            // The sort string appends a LIMIT clause to the ORDER BY so only the newest row by
            // date_added comes back.
            cursor = context.getContentResolver().query(
                    uri, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? projectionWithoutSize : projectionWithSize,
                    null, null, "date_added desc limit 1");

            if (cursor == null) {
                XLog.e("XScreenShotListener", "Deviant logic.");
                return;
            }
            // An empty table produces no event.
            if (!cursor.moveToFirst()) {
                XLog.d("XScreenShotListener", "Cursor no data.");
                return;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                // A missing size column (index -1) falls back to decoding the file's bounds.
                if (widthIndex >= 0 && heightIndex >= 0) {
                    width = cursor.getInt(widthIndex);
                    height = cursor.getInt(heightIndex);
                } else {
                    Point size = getImageSize(data);
                    width = size.x;
                    height = size.y;
                }
                // Handles screenshot event
                processScreenshot(data, dateTaken, width, height);
            } else {
                // Below API 16 width and height are not queried, so read them from the file.
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                Point size = getImageSize(data);
                width = size.x;
                height = size.y;
                // Handles screenshot event
                processScreenshot(data, dateTaken, width, height);
            }
        } catch (Exception e) {
            // Any failure in the query or in processing, including an exception thrown by the
            // listener, is only printed, so later notifications are still handled.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Handles screenshot event.
     */
    private void processScreenshot(String path, long dateTaken,
                                   int width, int height) {
        // Only a passing image whose path was not already handled reaches the listener; rejected
        // changes are logged with their values for diagnosis.
        if (isScreenshot(path, dateTaken, width, height)) {
            if (listener != null && !checkAndMarkHandled(path)) {
                listener.onShot(path);
            }
        } else {
            XLog.w("XScreenShotListener", "Media content changed, but not screenshot: path = "
                    + path + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
        }
    }

    /**
     * Determines a screenshot.
     */
    private boolean isScreenshot(String path, long dateTaken,
                                 int width, int height) {
        // All conditions must hold: taken no earlier than startListen, at most 10 seconds old,
        // fitting the screen in either orientation, and a non-empty path containing a keyword.
        // E.g. on a 1080 x 2340 screen a 2340 x 1080 image passes through the swapped check, while
        // 1200 x 2340 fails both. Without a known screen size the size test is skipped. The
        // empty-path check comes before containsKeyword so a null path never reaches toLowerCase.
        return dateTaken >= startTime &&
                System.currentTimeMillis() - dateTaken <= 10 * 1000 &&
                (screenSize == null || (
                        (width <= screenSize.x && height <= screenSize.y) ||
                                (height <= screenSize.x && width <= screenSize.y))) &&
                !TextUtils.isEmpty(path) &&
                containsKeyword(path);
    }

    private boolean containsKeyword(String path) {
        String relativePath = path.toLowerCase();
        for (String keyword : screenshotKeywords) {
            if (relativePath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the path has been handled. If it is handled, returns true;
     * other else, adds it and returns false.
     *
     * @param path The path.
     * @return Whether the path is handled.
     */
    private boolean checkAndMarkHandled(String path) {
        // Keeps up to 20 recent paths in insertion order; when full, the five oldest are dropped
        // before adding, so the list falls to 15 and grows to 16. A path evicted this way can be
        // reported again.
        if (handledPaths.contains(path)) {
            return true;
        } else {
            if (handledPaths.size() >= 20) {
                for (int i = 0; i < 5; i++) {
                    handledPaths.remove(0);
                }
            }
            handledPaths.add(path);
            return false;
        }
    }

    /**
     * Returns data includes size of the image.
     *
     * @param imagePath Target image file path.
     * @return The size of target image.
     */
    private Point getImageSize(String imagePath) {
        // inJustDecodeBounds makes decodeFile read only the image header into the options, without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Gets screen real size.
     */
    private Point getScreenRealSize() {
        // The Point is created before anything else, so if obtaining the window manager or display
        // throws, an empty (0, 0) point is returned. API 17 and up use getRealSize.
        Point size = null;
        Display display;
        try {
            size = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // For jelly bean mr1
                display.getRealSize(size);
                return size;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        }
        try {
            // Older devices: read the raw size via reflection
            Method rawWidth = Display.class.getMethod("getRawWidth");
            Method rawHeight = Display.class.getMethod("getRawHeight");
            size.set((int) rawWidth.invoke(display), (int) rawHeight.invoke(display));
        } catch (Exception e) {
            try {
                size.set(display.getWidth(), display.getHeight());
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Because both observers use a main-looper handler, onShot is called on the main thread, once
     * per newly handled path.
     */
    public interface OnScreenShotListener {

        /**
         * Listeners when a screenshot is taken on the device.
         *
         * @param path The absolute path of screen shot in file system.
         */
        void onShot(String path);
    }
}
