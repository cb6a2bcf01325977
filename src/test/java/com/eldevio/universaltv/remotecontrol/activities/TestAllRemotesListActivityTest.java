/*
 * Launches TestAllRemotesListActivity with an intent that names a brand and a remote file, and
 * registers IrEmitterStandIn as the consumer IR binder service so that every transmit is recorded.
 * For list rows 1 and 2 it clicks the row and checks the sent frequency and pattern against a code
 * worked out separately from the same asset JSON. It then presses the dialog's positive button and
 * checks the extras of the intent that opens StoreNewRemoteActivity. powerCode rebuilds the
 * expected microsecond pattern from either a typed nec set or a comma-separated cycles string.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.RemoteCodeLoader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import standin.IrEmitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TestAllRemotesListActivityTest {

    /** Samsung: set 1 is typed (nec), set 2 is "freq,cycles" text. */
    @Test
    public void tappingSetSendsItsPowerCodeAndYesOpensSaveScreenWithIt() throws Exception {
        IrEmitterStandIn emitter = new IrEmitterStandIn();
        // The emitter is registered before the activity is built, so the activity's
        // ConsumerIrManager routes transmit calls into emitter.transmits, which the loop reads.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TestAllRemotesListActivity.class)
                .putExtra("rmt_brand_name", "Samsung").putExtra("remotefilename", "tvno72.txt");
        TestAllRemotesListActivity activity =
                Robolectric.buildActivity(TestAllRemotesListActivity.class, start).setup().get();
        // Idling runs the posted work, so the RecyclerView has its rows laid out before
        // findViewHolderForAdapterPosition is called on them.
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray sets = RemoteCodeLoader.loadRemotesFromAssets(activity, "tvno72.txt", "television/");
        RecyclerView list = activity.findViewById(R.id.recycler_testapp);
        assertEquals(sets.length(), list.getAdapter().getItemCount());

        // Only rows 1 and 2 are exercised, and each row's set sits under the key String.valueOf(k)
        // inside array element k.
        for (int k = 1; k <= 2; k++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(k);
            // Titles are one-based, so row 1 reads "Test Remote - 2".
            assertEquals("Test Remote - " + (k + 1),
                    ((TextView) row.itemView.findViewById(R.id.home_list_title)).getText().toString());
            row.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            int[] expected = powerCode(sets.getJSONObject(k).getJSONObject(String.valueOf(k)));
            IrEmitterStandIn.Transmit sent = emitter.transmits.get(emitter.transmits.size() - 1);
            // Each click sends exactly one code, so after the k-th click the list holds k entries
            // and the last one belongs to the current row.
            assertEquals(k, emitter.transmits.size());
            assertEquals(expected[0], sent.frequency);
            // The first element of expected is the frequency, so it is dropped before the
            // durations are compared.
            assertArrayEquals(Arrays.copyOfRange(expected, 1, expected.length), sent.pattern);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Remote Worked?",
                    ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
            dialog.findViewById(R.id.buttonPositive).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(StoreNewRemoteActivity.class.getName(), next.getComponent().getClassName());
            // test_number carries the row position k, not the number shown in the title.
            assertEquals(k, next.getIntExtra("test_number", -1));
            assertEquals("Samsung TV", next.getStringExtra("equipmentname"));
            assertEquals("tvno72.txt", next.getStringExtra("remotefilename"));
        }
    }

    /** The set's power code as {frequency, microseconds...}, worked out from the set itself. */
    private static int[] powerCode(JSONObject set) throws Exception {
        int freq;
        int[] cycles;
        // A set with a "type" key holds its power code as an integer for the nec encoder; a set
        // without one holds text of the form frequency followed by cycle counts.
        if (set.has("type")) {
            assertEquals("nec", set.getString("type"));
            // a_2.a builds the nec frame at 38000 Hz: field a is the frequency and b_3 holds the
            // marks and spaces in carrier cycles.
            com.b.a.a.a code = com.b.a.a.a.a_2.a(set.getInt("power"));
            freq = code.a;
            cycles = code.b_3;
        } else {
            // items[0] is the frequency and the remaining items are cycle counts.
            String[] items = set.getString("power").split(",");
            freq = Integer.parseInt(items[0]);
            cycles = new int[items.length - 1];
            for (int i = 1; i < items.length; i++) {
                cycles[i - 1] = Integer.parseInt(items[i]);
            }
        }
        int[] out = new int[cycles.length + 1];
        out[0] = freq;
        for (int i = 0; i < cycles.length; i++) {
            // Cycles become microseconds as n * 1,000,000 / freq, with truncating division; the
            // long cast keeps the product from overflowing int. For example, 342 cycles at 38000
            // Hz give 342000000 / 38000 = 9000 us.
            out[i + 1] = (int) ((long) cycles[i] * 1000000 / freq);
        }
        return out;
    }
}
