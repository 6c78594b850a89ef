/*
 * Describes one bundle update run as public fields: a working directory, base and target version
 * strings, flags for low disk and dexpatch mode, and a list of Item entries. Each Item names one
 * bundle with its unit tags, flags, dexpatch version, patch type and dependency names. Nothing is
 * initialised, so the lists stay null until assigned.
 */
package com.taobao.atlas.update.model;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 一次 bundle 更新（动态部署或 dexpatch）的描述：基线版本、目标版本、工作目录和要更新的 bundle。
 */
public class UpdateInfo implements Serializable {
    public File workDir;
    public String baseVersion;
    public String updateVersion;
    public List<Item> updateBundles;
    public boolean lowDisk;
    public boolean dexPatch;

    public static class Item implements Serializable {
        public String name;
        public String unitTag;
        public String srcUnitTag;
        public boolean isMainDex;
        public boolean inherit;
        public boolean reset;
        public boolean resetHotPatch;
        public long dexpatchVersion;
        /** 1 冷补丁，2 热补丁 */
        public int patchType;
        public List<String> dependency;
    }
}
