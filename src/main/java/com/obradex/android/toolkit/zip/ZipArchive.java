/*
 * Zips a file or folder into an archive, optionally password-protected, and extracts archives into
 * a directory, using zip4j with UTF-8 entry names. The two-argument overloads pass a null
 * password, so zip writes an unencrypted archive and unzip refuses encrypted ones. zip returns the
 * archive's absolute path or null. unzip returns the destination path, or an empty string on any
 * rejection or exception. Before extracting, unzip checks every entry with entriesInside and
 * extracts nothing if one would land outside the destination.
 */
package com.obradex.android.toolkit.zip;

import android.util.Log;

import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipArchive {
    private static final String TAG = "ZipArchive";

    public static String zip(String strSource, String strZip) {
        return zip(strSource, strZip, null);
    }

    public static String unzip(String src, String dest) {
        return unzip(src, dest, null);
    }

    public static String zip(String strSource, String strZip, String password) {
        try {
            File zipFile = new File(strZip);
            // An existing archive at the target path is deleted first, so entries from an earlier
            // archive are not kept.
            if (zipFile.exists() && zipFile.isFile()) {
                deleteFile(zipFile);
            }
            ZipFile zip = new ZipFile(strZip);
            zip.setFileNameCharset("UTF-8");
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            // Only a null password leaves the entries unencrypted; any other value turns on
            // standard zip encryption.
            if (password != null) {
                zipParameters.setEncryptFiles(true);
                zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                zipParameters.setPassword(password);
            }
            // An empty or missing source adds nothing, and the result then depends only on whether
            // the archive file exists.
            if (!StringUtil.isEmpty(strSource)) {
                File srcFile = new File(strSource);
                if (srcFile.exists()) {
                    if (srcFile.isDirectory()) {
                        zip.addFolder(srcFile, zipParameters);
                    } else {
                        zip.addFile(srcFile, zipParameters);
                    }
                }
            }
            // The File object was made before zip4j ran, and exists() is queried again here, so an
            // archive that was never written yields null.
            return zipFile.exists() ? zipFile.getAbsolutePath() : null;
        } catch (Exception e) {
            Log.w(TAG, "zipWithPassword", e);
        }
        return null;
    }

    public static String unzip(String src, String dest, String password) {
        try {
            if (StringUtil.isEmpty(src)) {
                return "";
            }
            File srcFile = new File(src);
            // A missing path or a directory is rejected here, as is an invalid archive below; all
            // of these return an empty string, not null.
            if (!srcFile.exists() || srcFile.isDirectory()) {
                return "";
            }
            ZipFile zip = new ZipFile(srcFile);
            zip.setFileNameCharset("UTF-8");
            if (!zip.isValidZipFile()) {
                return "";
            }
            // An encrypted archive with no password is refused before any directory is created.
            if (zip.isEncrypted()) {
                if (password == null) {
                    return "";
                }
                zip.setPassword(password);
            }
            // With no destination, the archive's own parent directory is used; for example,
            // /data/a.zip extracts into /data.
            if (StringUtil.isEmpty(dest)) {
                dest = srcFile.getParent();
            }
            File destFile = new File(dest);
            if (!destFile.exists() || !destFile.isDirectory()) {
                destFile.mkdirs();
            }
            // Every header is checked before extractAll, so a single bad entry leaves nothing
            // extracted.
            if (!entriesInside(zip, destFile)) {
                return "";
            }
            zip.extractAll(dest);
            return dest;
        } catch (Exception e) {
            Log.w(TAG, "unzipWithPassword", e);
        }
        return "";
    }

    /**
     * Resolves each entry name against destDir and compares canonical paths, so '..' segments are
     * collapsed before the test. For example, '../x' under /out resolves to /x, which neither
     * equals /out nor starts with '/out/', so the method returns false. Appending the separator
     * stops a sibling such as /outside from passing a plain prefix test. A null header list counts
     * as inside.
     */
    private static boolean entriesInside(ZipFile zip, File destDir) throws Exception {
        String destPath = destDir.getCanonicalPath();
        List headers = zip.getFileHeaders();
        if (headers == null) {
            return true;
        }
        for (Object item : headers) {
            String name = ((FileHeader) item).getFileName();
            String targetPath = new File(destDir, name).getCanonicalPath();
            if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                Log.w(TAG, "unzipWithPassword: entry outside destination " + name);
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes a file, or deletes a directory depth-first: first its children, then the directory
     * itself once it lists as empty. Errors are logged and swallowed.
     */
    private static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                    return;
                }
                for (File child : file.listFiles()) {
                    deleteFile(child);
                }
                if (file.listFiles().length == 0) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "deleteFile", e);
        }
    }
}
