/*
 * Keeps a stack of holders for the app's activities so callers can close screens back to a marked
 * point, back to a root, or all at once. initialize registers lifecycle callbacks that push a
 * holder when each activity is created and remove it when it is destroyed, so the stack follows
 * creation order with the newest on top. The navigation methods take holders off the top and call
 * finish on any activity that is still reachable, stopping at a holder flagged as milestone or
 * root. The stack stays null until initialize runs, so every other method needs that call first.
 */
package com.obradex.android.core;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

/**
 * Activity 管理器
 */

public class ActivityManager {

    /**
     * Guards initialize so that a second call neither replaces the stack nor registers a second
     * set of callbacks, which would push each activity twice.
     */
    private volatile AtomicBoolean mInitialized = new AtomicBoolean(false);
    /**
     * Ordered oldest at index 0 to newest on top. Holders keep only weak references, so an entry
     * can outlive its activity and get() may return null.
     */
    private Stack<ActivityHolder> mActivityStack;

    /**
     * 初始化
     * @param application Application 上下文
     */
    synchronized public void initialize(Application application) {
        if (mInitialized.get()) {
            return;
        }

        // Created before the callbacks are registered, so the first onActivityCreated always finds
        // a stack to push onto.
        mActivityStack = new Stack<>();

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.this.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes by identity, not by position, because an activity below the top can be
                // destroyed before the ones above it.
                ActivityManager.this.removeActivity(activity);
            }
        });

        // Set only after registration. The method is synchronized, so a concurrent caller waits
        // and then returns early on the flag.
        this.mInitialized.set(true);

    }

    /**
     * 创建一个 Activity 界面里程碑
     * 使用 popToMilestone() 方法能将 Activity 回退至该里程碑位置
     */
    public void createMilestone() {

        // Marks the top holder, which belongs to the most recently created activity still tracked.
        // With nothing tracked it does nothing.
        if (this.mActivityStack.isEmpty()) {
            return;
        }

        ActivityHolder activityHolder = this.mActivityStack.lastElement();
        activityHolder.setMilestone(true);
    }

    /**
     * 创建一个 Activity 界面里程碑
     * 使用 popToMilestone() 方法能将 Activity 回退至该里程碑位置
     * @param activity 要设置为里程碑的 Activity
     */
    public void createMilestone(Activity activity) {
        synchronized (ActivityManager.class) {
            for (ActivityHolder activityHolder : this.mActivityStack) {
                // Skips holders whose activity has been collected and stops at the first identity
                // match. An activity that is not tracked leaves every flag unchanged.
                if (activityHolder.getActivityRef().get() == null) {
                    continue;
                }

                if (activityHolder.getActivityRef().get() == activity) {
                    activityHolder.setMilestone(true);
                    break;
                }
            }
        }
    }

    /**
     * 移除一个 Activity 界面里程碑
     * 使用 popToMilestone() 方法能将 Activity 回退至该里程碑位置
     */
    public void removeMilestone() {
        // Clears the flag on the top holder only. A milestone set further down the stack stays in
        // place.
        if (this.mActivityStack.isEmpty()) {
            return;
        }

        ActivityHolder activityHolder = this.mActivityStack.lastElement();
        activityHolder.setMilestone(false);
    }

    /**
     * 移除一个 Activity 界面里程碑
     * 使用 popToMilestone() 方法能将 Activity 回退至该里程碑位置
     * @param activity 要移除里程碑设置的 Activity
     */
    public void removeMilestone(Activity activity) {
        synchronized (ActivityManager.class) {
            for (ActivityHolder activityHolder : this.mActivityStack) {
                if (activityHolder.getActivityRef().get() == null) {
                    continue;
                }

                if (activityHolder.getActivityRef().get() == activity) {
                    activityHolder.setMilestone(false);
                    break;
                }
            }
        }
    }

    /**
     * 关闭栈顶以下的所有 Activity，并将栈顶 Activity 设为根界面
     */
    public void attachToRoot() {
        synchronized (ActivityManager.class) {
            // Removes holders from the bottom up until one is left, finishing each live activity.
            // For example, with A, B and C stacked, A and then B are finished and C stays.
            while (this.mActivityStack.size() > 1) {

                ActivityHolder activityHolder = this.mActivityStack.firstElement();
                Activity activity = activityHolder.getActivityRef().get();
                if (activity != null) {
                    activity.finish();
                }
                // Removed here at once rather than in onActivityDestroyed, because finish only
                // requests the close and the loop needs the size to drop.
                this.mActivityStack.remove(activityHolder);
            }
        }

        // Reached with one holder left, or none when nothing was tracked. Flagging the survivor as
        // root makes popToRoot stop at it.
        if (!this.mActivityStack.isEmpty()) {
            ActivityHolder activityHolder = this.mActivityStack.lastElement();
            activityHolder.setRoot(true);
        }
    }

    /**
     * 退至 Activity 栈中的前一个 Activity
     */
    public void pop() {
        // Removes the top holder immediately, so the later destroy callback finds nothing to
        // remove for it. An empty stack is left as it is.
        if (!this.mActivityStack.isEmpty()) {
            ActivityHolder activityHolder = this.mActivityStack.pop();
            Activity activity = activityHolder.getActivityRef().get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 退至最近的一个设置了 Activity 界面里程碑的位置
     */
    public void popToMilestone() {
        synchronized (ActivityManager.class) {
            // Never pops the bottom holder, so without any milestone the oldest activity remains.
            // The milestone holder itself is kept: with A (milestone), B and C, it finishes C,
            // then B, and leaves A.
            while (this.mActivityStack.size() > 1) {

                ActivityHolder activityHolder = this.mActivityStack.peek();
                if (activityHolder.isMilestone()) {
                    break;
                }
                this.mActivityStack.pop();

                Activity activity = activityHolder.getActivityRef().get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 退至根 Activity 界面
     */
    public void popToRoot() {
        synchronized (ActivityManager.class) {
            // Same walk as popToMilestone, but it stops at a holder flagged by attachToRoot, or at
            // the bottom holder when none is flagged.
            while (this.mActivityStack.size() > 1) {

                ActivityHolder activityHolder = this.mActivityStack.peek();
                if (activityHolder.isRoot()) {
                    break;
                }
                this.mActivityStack.pop();

                Activity activity = activityHolder.getActivityRef().get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 加入一个 Activity 到栈中
     * @param activity Activity 实例
     */
    private void addActivity(Activity activity) {

        synchronized (ActivityManager.class) {
            // Each holder gets a lowercase random id and the activity's class name. The weak
            // reference lets a destroyed activity be garbage-collected even while its holder is
            // still stacked.
            String uuid = UUID.randomUUID().toString().toLowerCase();
            ActivityHolder activityHolder = new ActivityHolder();
            activityHolder.setUuid(uuid);
            activityHolder.setClassName(activity.getClass().getName());
            activityHolder.setActivityRef(new WeakReference<>(activity));
            activityHolder.setMilestone(false);
            this.mActivityStack.push(activityHolder);

        }
    }

    /**
     * 从栈中移除一个 Activity
     * @param activity Activity 实例
     */
    private void removeActivity(Activity activity) {

        synchronized (ActivityManager.class) {
            for (Iterator<ActivityHolder> iterator = this.mActivityStack.iterator();
                 iterator.hasNext();) { // 这里不能使用for (ActivityHolder holder : this.mActivityStack)，会抛出ConcurrentModificationException异常

                ActivityHolder activityHolder = iterator.next();
                Activity element = activityHolder.getActivityRef().get();
                // Besides the destroyed activity itself, this pass also drops holders whose
                // activity was collected, is finishing, or (on Lollipop and later) is already
                // destroyed.
                if (element == null) {
                    iterator.remove();
                } else if (element == activity) {
                    iterator.remove();
                } else if (element.isFinishing()) {
                    iterator.remove();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        element.isDestroyed()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 修整栈
     */
    private void trimStack() {

        synchronized (ActivityManager.class) {
            // Prunes only from the top down and stops at the first live, non-finishing activity.
            // Stale holders below a live one are kept.
            while (this.mActivityStack.size() > 0) {
                ActivityHolder activityHolder = this.mActivityStack.peek();
                Activity activity = activityHolder.getActivityRef().get();
                if (activity == null) {
                    this.mActivityStack.remove(activityHolder);
                } else if (activity.isFinishing()) {
                    this.mActivityStack.remove(activityHolder);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && activity.isDestroyed()) {
                    this.mActivityStack.remove(activityHolder);
                } else {
                    // 栈顶 Activity 仍然有效，停止修整
                    break;
                }
            }
        }
    }

    @Nullable
    public Activity peek() {
        // Returns null when nothing is tracked, and also when the top holder's activity has been
        // collected.
        if (this.mActivityStack.isEmpty()) {
            return null;
        }

        ActivityHolder activityHolder = this.mActivityStack.peek();
        return activityHolder.getActivityRef().get();
    }

    public int size() {
        // Counts holders, which can include entries whose activity has already been collected.
        return this.mActivityStack.size();
    }

    /**
     * 关闭所有 Activity
     */
    public void finishAll() {
        synchronized (ActivityManager.class) {
            // Pops from the top, so activities are asked to finish newest first. The stack is
            // empty on return even though the destroy callbacks arrive later.
            while (this.mActivityStack.size() > 0) {
                ActivityHolder activityHolder = this.mActivityStack.peek();
                this.mActivityStack.pop();

                Activity activity = activityHolder.getActivityRef().get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 返回当前 Activity 界面的上一个 Activity
     */
    @Nullable
    public Activity peekPrevious() {
        int size = this.mActivityStack.size();
        // With fewer than two holders there is no previous screen. Otherwise index size - 2 is the
        // holder just below the top; for example, size 3 gives index 1.
        if (size <= 1) {
            return null;
        }

        ActivityHolder activityHolder = this.mActivityStack.elementAt(size - 2);
        return activityHolder.getActivityRef().get();
    }
}
