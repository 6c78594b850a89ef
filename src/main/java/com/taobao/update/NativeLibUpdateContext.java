/*
 * Carries the native library list and the download folder path through a native library update
 * task.
 */
package com.taobao.update;

import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.model.NativeLibInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeLibUpdateContext extends TaskContext {
    public List<NativeLibInfo> libInfos = new ArrayList<NativeLibInfo>();
    public String downLoadPath;
}
