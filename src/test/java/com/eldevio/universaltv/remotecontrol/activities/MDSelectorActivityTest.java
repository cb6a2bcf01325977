/*
 * Drives the mode-selection screen through its three option rows and checks that each click leaves
 * exactly one of the three icons showing the selected drawable. It then checks that the next
 * button starts GetCodesAssets with the brand and remote-file extras passed through unchanged from
 * the starting intent.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.eldevio.universaltv.remotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDSelectorActivityTest {

    @Test
    public void oneModeMarkedAndNextForwardsExtras() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MDSelectorActivity.class)
                .putExtra("rmt_brand_name", "Sony").putExtra("remotefilename", "tvno84.txt");
        MDSelectorActivity activity = Robolectric.buildActivity(MDSelectorActivity.class, start).setup().get();

        // Rows map to icons out of order: ipport marks image_2, wifi marks image_3 and talvolin
        // marks image_1, and each click clears the other two.
        activity.findViewById(R.id.ipport).performClick();
        assertMarked(activity, R.id.image_2);
        activity.findViewById(R.id.wifi).performClick();
        assertMarked(activity, R.id.image_3);
        activity.findViewById(R.id.talvolin).performClick();
        assertMarked(activity, R.id.image_1);

        activity.findViewById(R.id.next_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetCodesAssets.class.getName(), next.getComponent().getClassName());
        assertEquals("Sony", next.getStringExtra("rmt_brand_name"));
        assertEquals("tvno84.txt", next.getStringExtra("remotefilename"));
    }

    /**
     * Compares the resource each icon's drawable was created from, so the check fails if no icon
     * or more than one icon carries the selected mark.
     */
    private static void assertMarked(MDSelectorActivity activity, int selectedId) {
        for (int id : new int[]{R.id.image_1, R.id.image_2, R.id.image_3}) {
            ImageView icon = activity.findViewById(id);
            assertEquals(id == selectedId ? R.drawable.ic_action_selected : R.drawable.ic_action_notselected,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
