/*
 * Starts the app from its first screen under Robolectric and prints what the user would see next.
 * Before any activity starts, it registers IrEmitterStandIn as the consumer IR binder service and
 * grants both storage permissions. It then lets the main looper run for 3.5 s so
 * SplashFirstActivity starts its next screen. Finally it builds that screen from the captured
 * intent and prints its class, action-bar title and visible text through print.
 */
package com.eldevio.universaltv.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldevio.universaltv.remotecontrol.activities.SplashFirstActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import standin.IrEmitterStandIn;

/**
 * Starts the app as the launcher would, on Robolectric as the host: the phone's IR emitter is the
 * stand-in, the user has granted storage, the splash runs its 3.5 s, and the screen it opens is
 * printed. Run with the start command in README.md; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The binder is registered before the activity is built, so any lookup of the consumer IR
        // service during setup gets this object.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE,
                IConsumerIrService.class, new IrEmitterStandIn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity splash = Robolectric.buildActivity(SplashFirstActivity.class).setup().get();
        // idleFor advances the main looper clock by 3.5 s and runs the work the splash posted
        // within that time. getNextStartedActivity then gives the intent it started, or null if it
        // started none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen;
        try {
            // The class named by the intent's component is loaded and checked to be an Activity,
            // so buildActivity can create it with the same intent and extras.
            screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        AppCompatActivity shown = (AppCompatActivity) Robolectric.buildActivity(screen, next).setup().get();

        System.out.println("Screen: " + screen.getSimpleName());
        System.out.println("Title: " + shown.getSupportActionBar().getTitle());
        print(shown.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A view that is not visible ends the walk for its whole subtree. Text is printed depth
        // first in child order, and empty TextViews are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
