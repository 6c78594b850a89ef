// Stand-in for the update framework's native-library entry (one item of nativeInfo-<ver>.json).
package com.taobao.update.model;

import java.io.File;
import java.io.Serializable;

public class NativeLibInfo implements Serializable {
    public String url;
    public String md5;
    public String path;
    public transient File localFile;
}
