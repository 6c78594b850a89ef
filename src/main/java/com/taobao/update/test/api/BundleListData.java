/*
 * Serializable holder for a message and a list of bundle entries, each describing one bundle's
 * version, download location, hash, priority and enabled state.
 */
package com.taobao.update.test.api;

import java.io.Serializable;
import java.util.List;

/**
 * 更新数据结构对象。里面封装了数据的内容
 */
public class BundleListData implements Serializable{
    public String message;
    public List<BundleItem> bundles;

    public static class BundleItem implements Serializable {
        public String name;
        public String version;
        public String url;
        public String description;
        public String hash;
        public int priority;
        public boolean enabled;
    }
}
