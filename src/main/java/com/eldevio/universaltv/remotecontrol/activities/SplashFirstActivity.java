/*
 * Shows a full-screen splash, then starts MainStoredListActivity and finishes itself. Meanwhile
 * onCreate sets up the interstitial object and sends one Volley request whose JSON array reply
 * sets the ads flag in AppSettings. launchRunnable on handler holds the delayed launch: onStart
 * reposts it and onStop removes it.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.k;
import com.eldevio.universaltv.remotecontrol.AppSettings;
import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.RemoteCodeLoader;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;

public class SplashFirstActivity extends AppCompatActivity {

    private Handler handler = new Handler();
    private i interstitialAd;
    Runnable launchRunnable;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags come before setContentView, because
        // requestWindowFeature has to be called before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashfirstactivity);

        launchRunnable = new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashFirstActivity.this,
                        MainStoredListActivity.class);
                startActivity(mainIntent);
                if (interstitialAd != null && interstitialAd.a.a()) {
                    interstitialAd.a.c();
                }
                // Finishing keeps the splash out of the back stack, so back from the list screen
                // does not return here.
                SplashFirstActivity.this.finish();
            }
        };
        // onStop removes the runnable and onStart posts it again, so leaving the splash early
        // launches nothing until the user returns.
        handler.postDelayed(launchRunnable, 3500);


        k.a(this, getResources().getString(R.string.adv_app));
        interstitialAd = new i(this);
        interstitialAd.a(getResources().getString(R.string.adv_interstitial));
        interstitialAd.a(new d_2.a().a());

        try {
            // CipherClient.adtype() is passed through RemoteCodeLoader.decryptHexString and then
            // Base64-decoded as UTF-8; if any step throws, adTypeUrl stays null and the request
            // below is built with it.
            adTypeUrl = new String(Base64.decode(RemoteCodeLoader.decryptHexString(CipherClient.adtype()), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestQueue queue = Volley.newRequestQueue(SplashFirstActivity.this);
        JsonArrayRequest myRequest = new JsonArrayRequest(adTypeUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Each element overwrites the flag, so the last one decides:
                            // [{"value":"1"},{"value":"0"}] ends with ads off. An empty array
                            // changes nothing, and an element lacking a value key throws, which
                            // stops the loop but keeps the earlier writes.
                            for (int i = 0; i < response.length(); i++) {
                                if (response.getJSONObject(i).getString("value").equals("1"))
                                    AppSettings.getInstance(SplashFirstActivity.this).setAdsEnabled(true);
                                else
                                    AppSettings.getInstance(SplashFirstActivity.this).setAdsEnabled(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a log line is written, so the stored flag keeps its previous value.
                Log.e("HttpClient", "error: " + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", getPackageName());

                return params;
            }
        };
        queue.add(myRequest);
    }


    private String adTypeUrl;

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so the post made there is replaced and the 3500
        // ms count from the latest onStart.
        handler.removeCallbacks(launchRunnable);
        handler.postDelayed(launchRunnable, 3500);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(launchRunnable);
    }
}
