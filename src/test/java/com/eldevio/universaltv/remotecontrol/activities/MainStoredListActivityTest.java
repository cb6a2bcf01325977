/*
 * Exercises the screen that lists saved remotes, which are plain files in Favourites/NewRemote
 * under the app's files folder. The first test creates two files, checks the rows and the extras a
 * tap sends to TVMainRemote, then deletes the files and relies on a pause and resume to show the
 * empty state. The other tests start the screen with no files and cover the add button, the reply
 * to a refused storage permission and the dialog shown on back.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.universaltv.remotecontrol.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainStoredListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsSavedRemotesOpensTappedOneAndShowsEmptyStateOnceGone() throws Exception {
        File dir = new File(app.getFilesDir(), "Favourites/NewRemote");
        dir.mkdirs();
        // Each name is split on @: the first part becomes action_title, the second the row title
        // and rmt_brand_name, the third remotefilename, and the whole name travels as file.
        String[] names = {"Samsung@Living room@tvno72_2.txt", "Philips@Bedroom@tvno61_1.txt"};
        for (String name : names) {
            new File(dir, name).createNewFile();
        }
        ActivityController<MainStoredListActivity> controller =
                Robolectric.buildActivity(MainStoredListActivity.class).setup();
        MainStoredListActivity activity = controller.get();
        // Runs whatever the activity posted to the main looper, so the rows exist before the child
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.listSavedRemote);
        assertEquals(2, list.getChildCount());
        View bedroom = null;
        // Row order is not asserted, so the loop accepts either title and keeps the Bedroom row
        // for the tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.home_list_title);
            assertTrue(title.getText().toString().matches("Living room|Bedroom"));
            if (title.getText().toString().equals("Bedroom")) {
                bedroom = list.getChildAt(i);
            }
        }
        bedroom.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVMainRemote.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("test_number", -1));
        assertEquals("tvno61_1.txt", next.getStringExtra("remotefilename"));
        assertEquals("Bedroom", next.getStringExtra("rmt_brand_name"));
        assertEquals("Philips", next.getStringExtra("action_title"));
        assertEquals(names[1], next.getStringExtra("file"));

        for (String name : names) {
            new File(dir, name).delete();
        }
        // The files are gone before the pause and resume, so the empty state only appears if the
        // screen reloads its list on resume.
        controller.pause().resume();
        // With no remotes, only the centred add button stays reachable; the list panel and the
        // other add button are hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_new).getVisibility());
        activity.findViewById(R.id.add_in_center).performClick();
        assertEquals(TVBrandsManufactureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addNeedsNoLegacyStoragePermission() {
        MainStoredListActivity activity = start();
        activity.findViewById(R.id.add_new).performClick();
        // No permission request may be recorded: adding a remote starts the brand list at once,
        // even though this screen runs without storage permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(TVBrandsManufactureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalPointsToAppSettings() {
        MainStoredListActivity activity = start();
        // Request code 1 with a denial is answered by the settings dialog, and its positive button
        // builds an app-details intent whose data is package: followed by this package name.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is an AppCompat AlertDialog, so its title is read from AppCompat's alertTitle
        // view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow Storage Permission",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void backAsksBeforeExit() {
        MainStoredListActivity activity = start();
        // The exit dialog uses the app's own layout, reached through dialogTitle, dialogMessage
        // and the two button ids rather than AlertDialog's buttons.
        Dialog dialog = back(activity);
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("Are you sure to Exit?",
                ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        dialog.findViewById(R.id.buttonNegative).performClick();
        // Negative only closes the dialog, so a second back press is needed to get a fresh dialog
        // for the positive case.
        assertFalse(activity.isFinishing());

        back(activity).findViewById(R.id.buttonPositive).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Starts the screen without storage permission, which this Android version never grants. */
    private static MainStoredListActivity start() {
        return Robolectric.buildActivity(MainStoredListActivity.class).setup().get();
    }

    /**
     * Lets the main looper show the dialog, then returns the most recent dialog Robolectric
     * recorded, which is the exit prompt.
     */
    private static Dialog back(MainStoredListActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
