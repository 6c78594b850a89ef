/*
 * Hands out content URIs for app files through the support FileProvider, with an authority built
 * from the package name plus a fixed suffix.
 */
package com.obradex.android.toolkit.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PublicFileProvider extends FileProvider {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".com.obradex.android.toolkit.fileprovider", file);
    }
}
