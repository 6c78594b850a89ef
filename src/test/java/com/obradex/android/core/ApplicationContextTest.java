/*
 * Checks the ActivityManager stack and the app lifecycle events of the ApplicationContext
 * singleton, driven by Robolectric activities. setUp clears the private initialized flag by
 * reflection, initializes the context with this test's Application, and registers a listener that
 * appends each event name to mEvents. The stack test walks through push, destroy, milestone, root
 * and finish-all operations. The other two tests drive activity controllers and compare the
 * recorded event order.
 */
package com.obradex.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationContextTest {

    /**
     * An instance field, so each test sees only the events it caused.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // ApplicationContext is a process singleton and Robolectric keeps static state between
        // tests, while each test has a new Application: let it start afresh for this one.
        Field initialized = ApplicationContext.class.getDeclaredField("mInitialized");
        // The field is private, so access is enabled before the AtomicBoolean is read.
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(ApplicationContext.getInstance())).set(false);

        // as the application's onCreate does
        ApplicationContext.initialize(RuntimeEnvironment.getApplication());

        ApplicationContext.getInstance().registerLifecycleListener(new ApplicationLifecycleListener() {
            @Override
            public void onAppStarted(Application application) {
                mEvents.add("started");
            }

            @Override
            public void onAppStopped(Application application) {
                mEvents.add("stopped");
            }

            @Override
            public void onAppEnterForeground(Application application) {
                mEvents.add("foreground");
            }

            @Override
            public void onAppEnterBackground(Application application) {
                mEvents.add("background");
            }
        });
    }

    @Test
    public void theStackFollowsTheActivitiesAndPopsToTheMilestone() {
        ActivityManager manager = ApplicationContext.getInstance().getActivityManager();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();

        // setup() creates, starts and resumes each activity, and the manager stacks them in
        // creation order, so c is on top and b is just below it.
        assertEquals(3, manager.size());
        assertSame(c.get(), manager.peek());
        assertSame(b, manager.peekPrevious());

        // Destroying c takes it off the stack, leaving a and b.
        c.pause().stop().destroy();
        assertEquals(2, manager.size());
        assertSame(b, manager.peek());

        Activity d = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks b. popToMilestone then finishes the activities above b (here d) and keeps b
        // itself.
        manager.createMilestone(b);
        manager.popToMilestone();
        assertTrue(d.isFinishing());
        assertFalse(b.isFinishing());
        assertSame(b, manager.peek());

        // attachToRoot finishes the activities below b (here a), leaving b as the only entry and
        // the root.
        manager.attachToRoot();
        assertTrue(a.isFinishing());
        assertEquals(1, manager.size());
        Activity e = Robolectric.buildActivity(Activity.class).setup().get();
        // popToRoot finishes everything above the root b, so e finishes while b stays.
        manager.popToRoot();
        assertTrue(e.isFinishing());
        assertSame(b, manager.peek());

        // finishAll finishes the last entry and empties the stack, after which peek returns null.
        manager.finishAll();
        assertTrue(b.isFinishing());
        assertEquals(0, manager.size());
        assertNull(manager.peek());
    }

    @Test
    public void foregroundAndBackgroundFollowTheStartedActivities() {
        // The first activity to start produces "started" and then "foreground".
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // a second screen opens over the first: no event
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Stopping the first activity while the second is still started fires no event.
        first.pause().stop();
        assertEquals(listOf("started", "foreground"), mEvents);

        // home key
        second.pause().stop();
        assertEquals(listOf("started", "foreground", "background"), mEvents);

        // Coming back fires "foreground" and stopping again fires "background"; once both
        // activities are destroyed, "stopped" is added.
        second.restart().resume();
        second.pause().stop().destroy();
        first.destroy();
        assertEquals(listOf("started", "foreground", "background", "foreground", "background", "stopped"), mEvents);
    }

    @Test
    public void turningTheScreenFiresNoAppEvent() {
        ActivityController<Activity> only = Robolectric.buildActivity(Activity.class).setup();

        // recreate stops and destroys the activity and builds a new one, yet the checks expect no
        // background, foreground or stopped event.
        only.recreate();

        assertEquals(listOf("started", "foreground"), mEvents);
    }

    /**
     * Builds a mutable ArrayList, so assertEquals compares it with mEvents by List equality.
     */
    private static List<String> listOf(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
