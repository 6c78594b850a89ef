// Stand-in for the update framework's file provider: shares a downloaded apk with the installer
// (authority <package>.update.provider, paths in res/xml/update_provider_paths.xml).
package com.taobao.update.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UpdateProvider extends FileProvider {

    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".update.provider", file);
    }
}
