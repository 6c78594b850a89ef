/*
 * Reorders the context's bundleNames in place by each name's position in sortOrder, and later
 * steps read the reordered shared list.
 */
package com.taobao.update.lightapk.processor;

import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.lightapk.LightApkContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SortProcessor implements Processor {

    /**
     * With this list empty, every pair compares equal, and since Collections.sort is stable the
     * order is left unchanged.
     */
    private List<String> sortOrder = new LinkedList<>();

    @Override
    public void execute(TaskContext data) {
        sortBundles((LightApkContext) data);
    }

    public void sortBundles(final LightApkContext apkContext) {
        if (apkContext.bundleNames != null && apkContext.bundleNames.size() > 0) {
            Collections.sort(apkContext.bundleNames, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    return compareByOrder((String) obj1, (String) obj2);
                }

                // Names in sortOrder follow their index there, and unlisted names sort before
                // listed ones: with order [a, b], the list [b, x, a] becomes [x, a, b].
                public int compareByOrder(String name1, String name2) {
                    if (sortOrder.contains(name1) && sortOrder.contains(name2)) {
                        return sortOrder.indexOf(name1) - sortOrder.indexOf(name2);
                    } else if (sortOrder.contains(name1)) {
                        return 1;
                    } else if (sortOrder.contains(name2)) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }
}
