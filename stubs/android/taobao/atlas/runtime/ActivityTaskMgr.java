// Stand-in for Atlas' activity stack: the app's live activities, as Atlas.init tracks them.
package android.taobao.atlas.runtime;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskMgr {
    private static final ActivityTaskMgr instance = new ActivityTaskMgr();
    public final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityTaskMgr getInstance() {
        return instance;
    }

    public Activity peekTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void clearActivityStack() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
