/*
 * Lists one numbered test row for each remote entry in the brand's asset file under "television/".
 * Tapping a row reads that entry's "power" code, turns it into a frequency and a duration pattern,
 * passes that through transmitter.a to irManager.a, and then asks whether it worked. onCreate must
 * run loadRemote before it builds RemoteAdapter, because remoteCount sets the number of rows. The
 * click listener writes the remoteJson, irCode and testNumber fields, so each tap overwrites them.
 * A "Yes" answer forwards the tapped index, the file extra and the brand extra to
 * StoreNewRemoteActivity.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.e.a.c.d;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.k;
import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.RemoteCodeLoader;
import com.eldevio.universaltv.remotecontrol.SpacingDecoration;
import com.eldevio.universaltv.remotecontrol.DisplayUtils;
import com.eldevio.universaltv.remotecontrol.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestAllRemotesListActivity extends AppCompatActivity {

    // ui
    private RecyclerView recyclerView;
    Vibrator vibrator;
    private TextView titleView;

    // variables
    int remoteCount;
    boolean ready = false;
    int pageIndex = 1;
    private RemoteAdapter adapter;
    int testNumber;
    private int timeoutMs = 40000;
    JSONObject remoteJson;
    com.b.a.a.a irCode;
    public static TestAllRemotesListActivity instance;
    com.e.a.c.a transmitter;

    com.e.a.a_2 irManager;

    //ads
    i interstitialAd;


    /**
     * Parses the asset array twice: once to take the object at index and, inside it, the key that
     * is code in string form, and once to get the array length. Any failure, such as a missing
     * file or key, is only printed. The fields then keep their earlier values, which are null and
     * 0 on the first call. For example, index 2 with code 2 selects array[2].getJSONObject("2").
     */
    private void loadRemote(String filename, int index, int code) {

        try {
            remoteJson = RemoteCodeLoader.loadRemotesFromAssets(this, filename, "television/").getJSONObject(index).getJSONObject(String.valueOf(code));
            remoteCount = RemoteCodeLoader.loadRemotesFromAssets(this, filename, "television/").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.testallremotelistactivity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name") + " Remote");
        }
        k.a(TestAllRemotesListActivity.this, getResources().getString(R.string.adv_app));

        interstitialAd = new i(this);
        interstitialAd.a(getResources().getString(R.string.adv_interstitial));
        interstitialAd.a(new d_2.a().a());

        // Each time the b_2 callback's c runs, it calls interstitialAd.a again with a freshly
        // built d_2.a().a() value, repeating the setup call just above.
        interstitialAd.a(new b_2() {
            @Override
            public final void c() {
                super.c();
                interstitialAd.a(new d_2.a().a());
            }
        });

        titleView = findViewById(R.id.withtvname);

        String name = getResources().getString(R.string.ttext_1) + " " + getIntent().getStringExtra("rmt_brand_name") + " " +
                getResources().getString(R.string.ttext_2);

        titleView.setText(name);

        recyclerView = findViewById(R.id.recycler_testapp);
        // A span count of 1 gives a single-column list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanCount(1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingDecoration((int) DisplayUtils.getItemSpacing(this)));


        irManager = new com.e.a.a_2(getApplication(), new com.e.a.b.a("Remote") {
        });

        instance = this;
        // Called with 0, 0 mainly to fill remoteCount before the adapter is created. It also
        // leaves remoteJson set to entry 0, key "0".
        loadRemote(getIntent().getStringExtra("remotefilename"), 0, 0);
        // The type returned by irManager.a() is handed back to irManager and also used to build
        // the transmitter that every tap uses.
        com.e.a.d.c transmitterType = irManager.a();
        irManager.a(transmitterType);
        new com.e.a.b.a("Remote") {
        };
        this.transmitter = new com.e.a.c.a(transmitterType);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The row count is fixed here. If loading failed, remoteCount stays 0 and the list is
        // empty.
        adapter = new RemoteAdapter(this, remoteCount);
        recyclerView.setAdapter(adapter);
        adapter.listener = new RemoteAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(int index) {
                vibrator.vibrate(50);
                testNumber = index;
                // Both the position and the key use the row index. Tapping the third row (index 2)
                // reads array[2]["2"], so each entry must hold a key equal to its own position.
                loadRemote(getIntent().getStringExtra("remotefilename"), index, index);
                try {
                    // Entries that have "type" store power as an integer decoded by type. Other
                    // entries store power as a string. If remoteJson is null, the
                    // NullPointerException is caught by the outer handler and the dialog still
                    // appears.
                    if (remoteJson.has("type")) {
                        int data = remoteJson.getInt("power");
                        try {

                            // The comparison ignores case, so "RC5" and "rc5" take the same
                            // branch.
                            if (remoteJson.getString("type").equalsIgnoreCase("rc5")) {
                                irCode = com.b.a.a.a.b.a(remoteJson.getInt("freq"), data);
                                irManager.a(transmitter.a(new com.e.a.c.c(d.Cycles, irCode.a, irCode.b_3)));
                            } else if (remoteJson.getString("type").equalsIgnoreCase("rc6")) {
                                irCode = com.b.a.a.a.c.a(remoteJson.getInt("freq"), data);
                                irManager.a(transmitter.a(new com.e.a.c.c(d.Cycles, irCode.a, irCode.b_3)));
                            } else {
                                // Any other type value goes to a_2.a with only the data and reads
                                // no "freq".
                                irCode = com.b.a.a.a.a_2.a(data);
                                irManager.a(transmitter.a(new com.e.a.c.c(d.Cycles, irCode.a, irCode.b_3)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // In the string form, the first comma-separated field is the frequency and
                        // the remaining fields are durations.
                        String code = remoteJson.getString("power");
                        try {
                            // Codes starting with "0000 " pass through
                            // RemoteCodeLoader.convertRawSignal first. The splitting below expects
                            // that result to be comma-separated with the frequency first.
                            if (code.startsWith("0000 ")) {
                                code = RemoteCodeLoader.convertRawSignal(code);
                            }
                            // convert to int array
                            String[] tmpProntoItems = code.split(",");
                            List<String> list = new ArrayList<>();
                            // Skips field 0, which is parsed separately as the frequency. For
                            // "38000,100,200", prontoFreq becomes 38000 and durations becomes
                            // [100, 200].
                            for (int index2 = 0; index2 < tmpProntoItems.length; index2++) {
                                if (index2 != 0) {
                                    list.add(tmpProntoItems[index2]);
                                }
                            }
                            int prontoFreq = Integer.parseInt(tmpProntoItems[0]);
                            String[] tmpPatternCodes = list.toArray(new String[list.size()]);
                            int[] durations = new int[tmpPatternCodes.length];
                            for (int i = 0; i < tmpPatternCodes.length; i++) {
                                // Fields that are not plain integers, for example " 100" with a
                                // leading space, throw NumberFormatException. The catch below
                                // prints it and nothing is sent.
                                durations[i] = Integer.parseInt(tmpPatternCodes[i]);

                            }
                            irManager.a(transmitter.a(new com.e.a.c.c(d.Cycles, prontoFreq, durations)));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every exception above is caught, so the dialog is shown after each tap even when
                // nothing was sent.
                final ConfirmDialog dialog = new ConfirmDialog(TestAllRemotesListActivity.this);
                dialog.setTitle("Remote Worked?");
                dialog.setMessage("Test Remote Worked?");
                dialog.setCancelable();
                dialog.setTitleTextSize();
                dialog.setMessageTextSize();
                dialog.setAccentColor();
                dialog.setPositiveButton("Yes", new ConfirmDialog.PositiveClickListener() {
                    @Override
                    public void onClick(View btn) {
                        Intent intent = new Intent(TestAllRemotesListActivity.this, StoreNewRemoteActivity.class);
                        // testNumber is the zero-based row index, one less than the number in the
                        // row's label.
                        intent.putExtra("test_number", testNumber);
                        intent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
                        intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                        intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                        startActivity(intent);
                        // Runs after the next activity is started, and calls interstitialAd.a.c()
                        // only when interstitialAd.a.a() returns true.
                        if (interstitialAd != null && interstitialAd.a.a())
                            interstitialAd.a.c();
                    }
                });
                // The "No" handler does nothing, so the user stays on the list and can try another
                // row.
                dialog.setNegativeButton("No", new ConfirmDialog.NegativeClickListener() {
                    @Override
                    public void onClick(View btn) {
                    }
                });
                dialog.backgroundColor = Color.WHITE;
                dialog.show();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points to this activity, so a newer
        // instance that has replaced it is kept.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a fixed number of rows with no backing data, labelling each one by its position.
     * onCreateViewHolder hands the current listener value to each holder, so the listener must be
     * set before holders are created. onCreate sets it right after setAdapter, while still in
     * onCreate.
     */
    public static final class RemoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int itemCount;
        private Context context;
        OnItemClickListener listener;

        public interface OnItemClickListener {
            void onItemClick(int i);
        }

        public RemoteAdapter(Context context, int items) {
            this.context = context;
            this.itemCount = items;
        }

        @Override
        public final int getItemCount() {
            return itemCount;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RemoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.si_testallremote, parent, false), listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemoteViewHolder vh = (RemoteViewHolder) holder;
            // The label is one-based: position 0 shows "Test Remote - 1".
            vh.titleView.setText("Test Remote - " + String.valueOf(position + 1));
        }

        public final class RemoteViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            RemoteViewHolder(View itemView, final OnItemClickListener listener) {
                super(itemView);
                titleView = itemView.findViewById(R.id.home_list_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            int position = getAdapterPosition();
                            // Clicks that arrive while the holder has no adapter position are
                            // ignored, so onItemClick never gets NO_POSITION.
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }
    }

}
