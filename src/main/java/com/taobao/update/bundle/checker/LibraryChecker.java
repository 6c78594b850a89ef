/*
 * Checks that the native-library entries inside a patch zip name exactly the bundles the update
 * says to rebuild. Entry names are reduced to bundle keys, and bundles marked inherit or reset are
 * left out. The two sets must then match in size and content. A mismatch clears the update data
 * source cache and fails the context with -46; otherwise the same file and context go on to the
 * next checker, if any.
 */
package com.taobao.update.bundle.checker;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.atlas.update.model.UpdateInfo;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.datasource.UpdateDataSource;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibraryChecker implements FileChecker {

     /**
      * Next checker in the chain; null makes this the last link, so a passing check returns true.
      */
     private FileChecker next;
     public LibraryChecker(FileChecker next){
        this.next = next;
     }

    @Override
    public boolean check(File patchFile,BundleUpdateContext ctx) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(patchFile);
            Enumeration<?> zipFiles = zipFile.entries();
            Set<String> zipItemSet = new HashSet<String>();
            String libName = null;
            while (zipFiles.hasMoreElements()) {
                ZipEntry zipEntry = ((ZipEntry) zipFiles.nextElement());
                String item = null;

                // An entry named exactly "libcom_taobao_maindex.so" maps to "com_taobao_maindex".
                // Any other entry starting with "lib" keeps the text from index 3 up to its first
                // "/" (or, failing that, its first "\\"), with dots turned to underscores, so
                // "libcom.foo.bar/a.so" gives "com_foo_bar". Entries with neither separator, or
                // not starting with "lib", add nothing.
                if(zipEntry.getName().equals("libcom_taobao_maindex.so")){
                    item= "com_taobao_maindex";
                }else if(zipEntry.getName().startsWith("lib")){
                    if(zipEntry.getName().indexOf("/") != -1){
                        libName = zipEntry.getName().substring(3,zipEntry.getName().indexOf("/"));
                    }else if(zipEntry.getName().indexOf("\\") != -1){
                        libName = zipEntry.getName().substring(3,zipEntry.getName().indexOf("\\"));
                    }else{
                        continue;
                    }
                    item = libName.replaceAll("\\.", "_");
                }else{
                    continue;
                }
                zipItemSet.add(item);
            }

            Set<String> updateBundlesSet = new HashSet<String>();
            // Only bundles with neither inherit nor reset set must appear in the patch; the set
            // collapses duplicate names.
            for(UpdateInfo.Item item : ctx.bundleUpdateData.updateBundles){
                if((!item.inherit) && (!item.reset)){
                    updateBundlesSet.add(item.name);
                }
            }

            if(!matchLibNames(updateBundlesSet,zipItemSet)){
                UpdateDataSource.getInstance().clearCache();
                ctx.success = false;
                ctx.errorCode = -46;
                ctx.errorMsg = "update bundles and tpatch mismatch";
                return false;
            }

            if(next == null){
                return true;
            }else{
                return next.check(patchFile,ctx);
            }
        } catch (IOException e) {
            // A zip that cannot be opened or read does not fail this check: control still passes
            // to the next checker, or true is returned.
            ThrowableExtension.printStackTrace(e);
            if(zipFile != null){
                try{
                    zipFile.close();
                }catch(IOException e2){
                    ThrowableExtension.printStackTrace(e2);
                }
            }
            if(next != null){
                return next.check(patchFile,ctx);
            }
            return true;
        }finally{
            if(zipFile != null){
                try{
                    zipFile.close();
                }catch(IOException e){
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }


    /**
     * True only when both sets have the same size and every bundle name, with dots as underscores,
     * is in the zip set; two empty sets match. Example: {"com.a"} against {"com_a"} passes, but
     * against {"com_a","com_b"} it fails on size.
     */
    private boolean matchLibNames(Set<String> bundleSet , Set<String> zipItemSet){
        if(bundleSet.size() == zipItemSet.size()){
            Iterator<String> iterator = bundleSet.iterator();
            while(iterator.hasNext()){
                String bundleName = iterator.next();
                if (!zipItemSet.contains(bundleName.replaceAll("\\.", "_"))) {
                     return false;
                }
            }
            return true;
        }
        return false;
    }
}
