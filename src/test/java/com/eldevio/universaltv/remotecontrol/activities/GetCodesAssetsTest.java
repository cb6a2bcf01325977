/*
 * Drives GetCodesAssets under Robolectric, started by start with brand LG and file tvno37.txt. The
 * tests cover the progress ring that gives way to a done state, and the rating prompt that
 * next_btn opens. The prompt tests share the sharedprefrate flag in the preferences file named
 * after the package. openDialog, closeDialogWith and rate each assert what their step must leave
 * behind, so a failure points at the step that went wrong.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldevio.universaltv.remotecontrol.AppSettings;
import com.eldevio.universaltv.remotecontrol.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetCodesAssetsTest {

    private GetCodesAssets activity;

    @Test
    public void ringRunsThenDoneStateShows() {
        // Frames follow the looper clock only (unpaused, the setup's idle runs the whole animation).
        ShadowChoreographer.setPaused(true);
        start();
        // 3.9 s is short of the animation's end, so the in-progress state must still show.
        runFrames(3900);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.percentage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crpv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.doneimg).getVisibility());

        // 6.5 s at most, plus the frames before the animation starts.
        runFrames(2700);
        assertEquals(View.GONE, activity.findViewById(R.id.crpv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.percentage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.doneimg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_btn).getVisibility());
        // Both texts change to donetxt1 and donetxt2 together with the done state.
        assertEquals(activity.getString(R.string.donetxt1), text(R.id.text_1));
        assertEquals(activity.getString(R.string.donetxt2), text(R.id.text_2));
    }

    @Test
    public void cancelAndCloseStoreFlagUnlessCompleteThenNextOpensList() {
        start();
        // With setComplete(true), neither No nor the close icon stores the flag. With false, both
        // do, so the flag is removed between those two checks because closeDialogWith reads it
        // back.
        AppSettings.getInstance(activity).setComplete(true);
        assertFalse(closeDialogWith(R.id.nobutton));
        assertFalse(closeDialogWith(R.id.closethis));

        AppSettings.getInstance(activity).setComplete(false);
        assertTrue(closeDialogWith(R.id.closethis));
        prefs().edit().remove("sharedprefrate").commit();
        assertTrue(closeDialogWith(R.id.nobutton));

        // With the flag now stored, next_btn opens no new dialog and starts
        // TestAllRemotesListActivity, passing on the brand and file extras given in start.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestAllRemotesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LG", next.getStringExtra("rmt_brand_name"));
        assertEquals("tvno37.txt", next.getStringExtra("remotefilename"));
    }

    @Test
    public void yesNeedsASmileAndOnlyBadStartsNothing() {
        start();
        Dialog dialog = openDialog();
        dialog.findViewById(R.id.yesbutton).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ratefirst).getAnimation());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(prefs().contains("sharedprefrate"));

        // Smile 1 touches the middle of the second fifth. rate still asserts that the dialog
        // closed and the flag was stored, yet no activity starts.
        assertNull(rate(dialog, 1));
    }

    @Test
    public void goodAndGreatOpenStorePageOverMarketOrHttps() {
        start();
        assertEquals("market://details?id=" + activity.getPackageName(), rate(openDialog(), 4).getDataString());

        String https = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(https)), browser);
        // With checkActivities on, starting an intent that nothing resolves fails. The market link
        // then cannot open, and the https store page, which the registered browser resolves, is
        // what gets started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The flag from the first rating is removed so next_btn opens the prompt again instead of
        // moving on.
        prefs().edit().remove("sharedprefrate").commit();
        assertEquals(https, rate(openDialog(), 3).getDataString());
    }

    /** Lets the given time pass frame by frame, as the display would. */
    private static void runFrames(int ms) {
        // Steps of 16 ms, about one 60 Hz frame. A time that is not a multiple of 16 rounds up:
        // 3900 runs 244 steps, which is 3904 ms.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCodesAssets.class)
                .putExtra("rmt_brand_name", "LG").putExtra("remotefilename", "tvno37.txt");
        activity = Robolectric.buildActivity(GetCodesAssets.class, intent).setup().get();
    }

    private Dialog openDialog() {
        activity.findViewById(R.id.next_btn).performClick();
        // idle runs the work the click posted, so the dialog is showing before it is fetched. The
        // null next activity shows that the button opened the prompt and did not move on.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.smile_rating));
        assertNull(shadowOf(activity).getNextStartedActivity());
        return dialog;
    }

    /** Opens the prompt, taps the given button and tells whether the flag got stored. */
    private boolean closeDialogWith(int buttonId) {
        Dialog dialog = openDialog();
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        return prefs().getBoolean("sharedprefrate", false);
    }

    /** Touches the smile in the given fifth, taps Yes; gives the started intent, if any. */
    private Intent rate(Dialog dialog, int smile) {
        View smiles = dialog.findViewById(R.id.smile_rating);
        // A zero width would put every touch at x 0, so the smile view must already be laid out.
        assertTrue(smiles.getWidth() > 0);
        // Touches the centre of fifth number smile, counted from 0. For example, width 500 and
        // smile 4 give x = 500 × 4.5 / 5 = 450.
        float x = smiles.getWidth() * (smile + 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, at y 10, make a tap at that spot.
        smiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        smiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        dialog.findViewById(R.id.yesbutton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("sharedprefrate", false));
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is read from the preferences file named after the package, in private mode.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
