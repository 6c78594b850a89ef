/*
 * Small file helpers that append text to a file, read a whole file into one string, and delete a
 * file or a directory tree. Each method opens and closes its own streams, so no state is shared
 * between calls.
 */
package com.taobao.update.test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {



    public static void appendToFile(String content,File file) throws Exception{
        BufferedWriter out = null;
        try {
            // The true flag opens the file in append mode, so existing content is kept, and text
            // is encoded as UTF-8.
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file, true), "UTF-8"));
            out.write(content);
        } catch (IOException e) {
            e.printStackTrace();;
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }

    }

    public static String readFile(File file) throws Exception {
        BufferedReader reader = null;
        String result = null;

        // Reads with the platform default charset, unlike appendToFile, which writes UTF-8.
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try {
            String total = null;
            // readLine drops line terminators, so lines are joined with no separator: a file
            // holding "a" and "b" on two lines reads back as "ab".
            while ((total = reader.readLine()) != null) {
                result = result + total;
            }
            if (result == null) {
                return "";
            }
            // result starts as null, so the first concatenation prefixes "null", which substring(4) strips
            result = result.substring(4);
            return result;
        } finally {
            reader.close();
        }
    }





    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete only removes an empty directory; listFiles
                // returns null for a plain file, which ends the recursion.
                deleteRecursively(child);
            }
        }

        file.delete();
    }




}
