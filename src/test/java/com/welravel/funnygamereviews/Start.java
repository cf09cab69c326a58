/*
 * Runs the app without a device. main starts a SteamStoreServer on the data file given as the
 * first argument and publishes its URL as a system property. It then runs launch as a one-test
 * JUnit run, printing every failure trace and exiting with 0 or 1. launch finds the manifest's
 * launcher activity and builds it under Robolectric. After idling the main looper, it prints each
 * visible non-empty text in the view tree and then each menu title.
 */
package com.welravel.funnygamereviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import steamstore.SteamStoreServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: the host's part of running the app. It starts the Steam store stand-in on
 * 127.0.0.1 with the data file given, points RetrofitClient at it, launches the launcher activity under
 * Robolectric, prints what the screen shows and exits. Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        // args[0] is required; with no arguments, this line throws.
        SteamStoreServer server = new SteamStoreServer(args[0], 0);
        // The property must be set before RetrofitClient is first loaded, because BASE_URL is read
        // once in a static field.
        System.setProperty("steam.store.url", server.getUrl());
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Robolectric's log output goes to standard out next to the printed screen.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next lines would then throw.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Idling runs any work posted to the main looper, so the printed screen reflects it.
        shadowOf(getMainLooper()).idle();

        System.out.println("Screen of " + launcherClass.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        // The action bar is the appcompat Toolbar, and its menu holds the items inflated in
        // onCreateOptionsMenu.
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu: " + menu.getItem(i).getTitle());
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so the recursion stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so that only shown text is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
