/*
 * Checks the save-remote screen, started with a brand, a code file, set index 2 and a default
 * device name. setUp makes AsyncTask background work run inline, so after a click one idle of the
 * main looper finishes the save and what follows it. The tests cover a good save that writes one
 * file and opens TVMainRemote on it, an empty name, a missing permission, a name containing a
 * slash, and a write that fails because a plain file sits where the folder belongs.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.RemoteCodeLoader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreNewRemoteActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same folder the saved-remote list reads its files from.
     */
    private final File dir = new File(app.getFilesDir(), "Favourites/NewRemote");

    /** Runs the save task's background part at once, on the calling thread. */
    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void saveWritesChosenSetAndOpensRemoteOnIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoreNewRemoteActivity activity = start();
        // The name box starts filled from the equipmentname extra.
        assertEquals("Samsung TV", ((EditText) activity.findViewById(R.id.extended_edit_text)).getText().toString());

        activity.findViewById(R.id.save_remote_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();

        // The file name is brand@device name@code file without .txt, followed by _ and
        // test_number, so tvno72.txt with set 2 gives tvno72_2.txt.
        String name = "Samsung@Samsung TV@tvno72_2.txt";
        // The saved content must equal object "2" inside element 2 of the asset file's array, read
        // back through loadFavouriteRemote.
        assertEquals(RemoteCodeLoader.loadRemotesFromAssets(app, "tvno72.txt", "television/")
                        .getJSONObject(2).getJSONObject("2").toString(),
                RemoteCodeLoader.loadFavouriteRemote(app, name).toString());
        assertEquals(TVMainRemote.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("file"));
    }

    @Test
    public void emptyNameOrMissingPermissionWritesNothing() {
        StoreNewRemoteActivity activity = start();
        activity.findViewById(R.id.save_remote_button).performClick();
        // Without the permission, the click asks for it with request code 1 and saves nothing.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the permission request screen

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) activity.findViewById(R.id.extended_edit_text)).setText("");
        activity.findViewById(R.id.save_remote_button).performClick();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        // Passes when the folder is missing or empty.
        assertFalse(dir.exists() && dir.list().length > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nameWithSlashIsSavedInsideTheFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoreNewRemoteActivity activity = start();
        ((EditText) activity.findViewById(R.id.extended_edit_text)).setText("Kids/Den");
        activity.findViewById(R.id.save_remote_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The slash is replaced by an underscore, so Kids/Den becomes Kids_Den and no subfolder is
        // made.
        assertTrue(new File(dir, "Samsung@Kids_Den@tvno72_2.txt").isFile());
        assertEquals("Samsung@Kids_Den@tvno72_2.txt",
                shadowOf(activity).getNextStartedActivity().getStringExtra("file"));
    }

    @Test
    public void failedWriteShowsToastAndOpensNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir.getParentFile().mkdirs();
        // createNewFile leaves a plain file at the folder's path, so writing the remote inside it
        // fails.
        dir.createNewFile(); // a file stands where the remotes folder belongs
        StoreNewRemoteActivity activity = start();
        activity.findViewById(R.id.save_remote_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sorry ! Your remote not save check device storage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private StoreNewRemoteActivity start() {
        Intent intent = new Intent(app, StoreNewRemoteActivity.class)
                .putExtra("rmt_brand_name", "Samsung").putExtra("remotefilename", "tvno72.txt")
                .putExtra("test_number", 2).putExtra("equipmentname", "Samsung TV");
        return Robolectric.buildActivity(StoreNewRemoteActivity.class, intent).setup().get();
    }
}
