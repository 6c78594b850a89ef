/*
 * Opens read-only SQLite databases that ship in assets, copying each one into the databases folder
 * the first time it is needed. One static manager holds the first Context it is given, and it
 * caches open databases by name.
 */
package com.norsavan.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens databases shipped in assets: the first use copies assets/&lt;name&gt; into the app's
 * databases folder. One shared manager, set up by initManager.
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager manager;
    private Context context;
    private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the manager, so any later Context is ignored.
     */
    public static void initManager(Context context) {
        if (manager == null) {
            manager = new AssetsDatabaseManager(context);
        }
    }

    /**
     * Returns null until initManager has run.
     */
    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    /**
     * null when the asset is missing or can't be copied.
     */
    public SQLiteDatabase getDatabase(String name) {
        // Repeat calls with the same name return the cached database.
        if (databases.get(name) != null) {
            return databases.get(name);
        }
        File file = context.getDatabasePath(name);
        // The copy happens only when the file is missing. A file already present is never replaced
        // from assets.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                InputStream in = context.getAssets().open(name);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial copy so the next call retries from scratch.
                file.delete();
                return null;
            }
        }
        // openDatabase throws if the file cannot be opened, and nothing is cached in that case.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(name, db);
        return db;
    }
}
