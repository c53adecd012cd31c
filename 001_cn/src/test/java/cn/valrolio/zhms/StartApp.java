package cn.valrolio.zhms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.valrolio.zms.module.login.activity.SplashScreenActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Starts the program (the README's start command runs it): the server stand-in, then the launcher
 * under Robolectric; prints what the splash shows, then each tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the splash so the first requests get answers.
        StubServer.start();
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        System.out.println("== " + splash.getClass().getSimpleName());
        print(splash.getWindow().getDecorView(), "");
        run(2000);
        // Launched through launch() so the main screen is built the same way the tests build it.
        MainActivity main = launch(shadowOf(splash).getNextStartedActivity()).get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            tab.performClick();
            run(3000);
            System.out.println("== " + main.getClass().getSimpleName() + ": " + tab.getText());
            print(main.getWindow().getDecorView(), "");
        }
    }

    /**
     * Starts the main screen. On a device the launch and the window's first frame come before any
     * answer is handled; here the tabs send their requests during create, so the window is added
     * and laid out before the looper runs.
     */
    static ActivityController<MainActivity> launch(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        // create() alone leaves mDecor unset, and makeVisible needs it to add the window. These
        // private framework members are reached by reflection.
        Field decor = Activity.class.getDeclaredField("mDecor");
        decor.setAccessible(true);
        decor.set(controller.get(), controller.get().getWindow().getDecorView());
        Method makeVisible = Activity.class.getDeclaredMethod("makeVisible");
        makeVisible.setAccessible(true);
        makeVisible.invoke(controller.get());
        // Forces the first layout, so views have their sizes before any answer is handled.
        Method traversal = ViewRootImpl.class.getDeclaredMethod("doTraversal");
        traversal.setAccessible(true);
        traversal.invoke(controller.get().getWindow().getDecorView().getParent());
        // No saved state is passed to postCreate.
        return controller.start().postCreate(null).resume().visible();
    }

    /** Lets the screen run for this long, with the network's answers coming in. */
    private static void run(long millis) throws InterruptedException {
        // Sleeps real time between short looper steps so worker threads can deliver answers; the
        // whole loop takes about millis of wall time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts of the views on screen, one a line, indented by depth. */
    private static void print(View view, String indent) {
        // Hidden subtrees are skipped, so only the shown tab prints.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
