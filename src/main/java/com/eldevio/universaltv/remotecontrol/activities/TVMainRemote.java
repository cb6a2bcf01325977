/*
 * Shows a TV remote screen whose buttons send IR patterns, looked up by each button's tag in a
 * JSON object that onCreate loads from the "file" intent extra. On a press, onClick reads that
 * code string and converts it through RemoteCodeLoader when it starts with "0000 ". It then parses
 * the string into a frequency and an int pattern and hands these to irSender and then to
 * remoteSender. Both senders share the deviceConfig created in onCreate, and remoteSender is also
 * called in onResume and onDestroy. A count of sendable presses decides when interstitialAd is
 * checked.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.e.a.a_2;
import com.e.a.c.d;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.k;
import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.RemoteCodeLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TVMainRemote extends AppCompatActivity {

    Vibrator vibrator;
    /**
     * Stays null if loading fails in onCreate. onClick then throws on its first use and its outer
     * catch swallows the error, so no button sends anything.
     */
    JSONObject remoteCodes = null;
    int testNumber;
    String remoteFileName;
    private a_2 remoteSender;
    private com.e.a.c.a irSender;
    private RelativeLayout numpadLayout;
    private i interstitialAd;
    /**
     * Counts sendable presses since interstitialAd was last shown; onClick runs the cycle.
     */
    private int adCounter = 0;

    /**
     * Going back also finishes the open StoreNewRemoteActivity, if any.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (StoreNewRemoteActivity.currentInstance != null) {
            StoreNewRemoteActivity.currentInstance.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.remoteSender != null) {
            // Exceptions from this call are swallowed so that teardown still completes.
            try {
                this.remoteSender.a.c();
            } catch (Exception ex) {

            }
        }
    }
    @Override
    public void onStop(){
        super.onStop();

    }
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.tvmainremote_activity);
        k.a(this,getResources().getString(R.string.adv_app));
        interstitialAd=new i(this);
        interstitialAd.a(getResources().getString(R.string.adv_interstitial));
        interstitialAd.a(new d_2.a().a());
        interstitialAd.a(new b_2() {
            @Override
            public void c() {
                super.c();
                interstitialAd.a(new d_2.a().a());
            }
        });

        numpadLayout = findViewById(R.id.open_numpad);
        numpadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new keypad view and bottom sheet are built on every tap, and no reference to
                // an earlier dialog is kept.
                View view = getLayoutInflater().inflate(R.layout.numbers_keypad, null);
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(TVMainRemote.this);
                dialog.setContentView(view);
                dialog.show();
            }
        });
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        com.e.a.b.a deviceParamInfo = new com.e.a.b.a("Remote") {

        };
        // deviceConfig is taken from remoteSender and handed back to it, then the same object
        // builds irSender, so remoteSender must exist before irSender is created.
        remoteSender = new a_2(getApplication(), deviceParamInfo);
        com.e.a.d.c deviceConfig = remoteSender.a();
        remoteSender.a(deviceConfig);
        new com.e.a.b.a("Remote") {

        };
        irSender = new com.e.a.c.a(deviceConfig);

        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name"));
            }
        }
        Bundle params = new Bundle();
        params.putString("content_type", getIntent().getStringExtra("action_title") + "==" + getIntent().getStringExtra("remotefilename"));
        params.putString("action_title", getIntent().getStringExtra("action_title") + "___" + getIntent().getStringExtra("remotefilename") + "==>" + getIntent().getIntExtra("test_number",0));
        new StringBuilder().append("params_for_tvremote").append(params);
        // test_number falls back to 0 when the intent lacks it.
        testNumber = getIntent().getIntExtra("test_number",0);
        remoteFileName = getIntent().getStringExtra("remotefilename");
        String file = getIntent().getStringExtra("file");
        try {
            // Any exception is printed and swallowed, which leaves remoteCodes null.
            remoteCodes = RemoteCodeLoader.loadFavouriteRemote(this,file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void onClick(View view) {
        try {
            // A button counts only if its tag is a key with a non-empty value; a view without a
            // tag throws here and is caught by the outer handler. Unknown keys and empty values
            // skip vibration, sending and the ad counter.
            if (remoteCodes.has(view.getTag().toString()) && !remoteCodes.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                // Without the consumer IR feature a toast appears, but the code still vibrates and
                // attempts the send.
                if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR))
                    Toast.makeText(getApplicationContext(),"Your Device does not have IR Sensor",Toast.LENGTH_SHORT).show();
                vibrator.vibrate(50);

                String rawIRCodes = remoteCodes.getString(view.getTag().toString());
                try {

                    // Codes starting with "0000 " go through RemoteCodeLoader.convertRawSignal
                    // first, and the result is then parsed with the same comma format as all other
                    // codes.
                    if (rawIRCodes.startsWith("0000 ")) {

                        rawIRCodes = RemoteCodeLoader.convertRawSignal(rawIRCodes);

                    }

                    // The expected format is a first field giving the carrier frequency and the
                    // remaining fields giving pattern values. For example, "38000,100,50" gives
                    // 38000 and the pattern [100, 50]. Any field that is not an integer aborts
                    // this press.
                    String[] array = rawIRCodes.split(",");

                    List<String> irCodes = new ArrayList<String>();
                    // Index 0 is skipped so that irCodes holds only the pattern values.
                    for (int i = 0; i < array.length; i++) {
                        if (i == 0) {
                            continue;
                        }
                        irCodes.add(array[i]);
                    }
                    // A non-numeric frequency or pattern value throws NumberFormatException. The
                    // inner catch ends this send, but the ad counter below still runs.
                    int frequency = Integer.parseInt(array[0]);
                    String[] irCodesArray = irCodes.toArray(new String[irCodes.size()]);
                    int irCodesInInt[] = new int[irCodesArray.length];
                    for (int i = 0; i < irCodesArray.length; i++) {
                        irCodesInInt[i] = Integer.parseInt(irCodesArray[i]);
                    }
                    // The pattern is wrapped with d.Cycles and the frequency, passed through
                    // irSender, and the result is given to remoteSender.
                    remoteSender.a(irSender.a(new com.e.a.c.c(d.Cycles,
                            frequency, irCodesInInt)));
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Sendable presses raise adCounter from 0 to 5, and the sixth one checks
                // interstitialAd. The counter resets only when the ad was shown, so while it is
                // not ready every later press checks again.
                if (adCounter==5){
                    if (interstitialAd != null) {
                        if (interstitialAd.a.a()) {
                            interstitialAd.a.c();
                            adCounter=0;
                        }
                    }
                }else {
                    adCounter++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.remoteSender != null) {
            // Errors from this call are swallowed, just as they are in onDestroy.
            try {
                this.remoteSender.a.b();
            } catch (Exception ex) {

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
