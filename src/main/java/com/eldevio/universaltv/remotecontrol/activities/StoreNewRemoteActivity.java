package com.eldevio.universaltv.remotecontrol.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.k;
import com.eldevio.universaltv.remotecontrol.Encryptor;
import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.RemoteCodeLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class StoreNewRemoteActivity extends AppCompatActivity {

    ExtendedEditText deviceNameEdit;
    Button saveButton;
    JSONObject remoteJson = null;
    String remoteFileName;
    int testNumber;
    int saveAttempts = 0;

    private AdView adView;
    private i interstitialAd;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.storenewremoteactivity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Save Remote");
        }

        k.a(this, getResources().getString(R.string.adv_app));
        interstitialAd = new i(this);
        interstitialAd.a(getResources().getString(R.string.adv_interstitial));
        interstitialAd.a(new d_2.a().a());
        interstitialAd.a(new b_2() {
            @Override
            public void c() {
                super.c();
                interstitialAd.a(new d_2.a().a());
            }
        });



        // adView becomes VISIBLE from its listener's a() override; until then it keeps the
        // visibility the layout gives it.
        adView = findViewById(R.id.adViewpaired);
        d_2 adRequest = new d_2.a().a();
        adView.a(adRequest);
        adView.setAdListener( new b_2() {
            @Override
            public void a() {
                super.a();
                adView.setVisibility(View.VISIBLE);
            }
        });



        saveButton = findViewById(R.id.save_remote_button);
        deviceNameEdit = findViewById(R.id.extended_edit_text);
        // A missing test_number extra gives 0, so index 0 of the asset array is read below.
        testNumber = getIntent().getIntExtra("test_number", 0);
        remoteFileName = getIntent().getStringExtra("remotefilename");
        // The same extra is set again below, and the cursor is put back at the end after it.
        deviceNameEdit.setText(getIntent().getStringExtra("equipmentname"));
        deviceNameEdit.requestFocus();
        deviceNameEdit.setSelection(deviceNameEdit.length());
        try {
            // Element testNumber of the asset array wraps the entry under its own index as a
            // string key, so testNumber 3 reads remoteArray[3]["3"]. Any exception leaves
            // remoteJson null, and the save later fails in SaveRemoteTask with the error toast.
            JSONArray remoteArray = RemoteCodeLoader
                    .loadRemotesFromAssets(this, remoteFileName, "television/");
            remoteJson = remoteArray.getJSONObject(testNumber).getJSONObject(String.valueOf(testNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveAttempts = 0;
        deviceNameEdit.setText(getIntent().getStringExtra("equipmentname"));
        deviceNameEdit.setSelection(deviceNameEdit.length());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a toast; a name made only of spaces still counts.
                if (deviceNameEdit.getText().length() > 0) {
                    StringBuilder modifiedFileName = new StringBuilder();
                    modifiedFileName.append(getIntent().getStringExtra("rmt_brand_name"))
                            .append("@")
                            .append(deviceNameEdit.getText().toString())
                            .append("@")
                            .append(getIntent().getStringExtra("remotefilename").replace(".txt", ""))
                            .append("_")
                            .append(getIntent().getIntExtra("test_number", 0))
                            .append(".txt");
                    boolean hasPermission = true;
                    // The request goes out only when both write and read are ungranted; the save
                    // then waits for onRequestPermissionsResult instead of running here.
                    if (ContextCompat.checkSelfPermission(StoreNewRemoteActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(StoreNewRemoteActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat
                                .requestPermissions(StoreNewRemoteActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        hasPermission = false;
                    }

                    if (hasPermission) {
                        new SaveRemoteTask(modifiedFileName.toString()).execute();
                    }
                } else {
                    Toast.makeText(StoreNewRemoteActivity.this, "Please enter device name",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Static reference to the latest instance, replaced on every onCreate and cleared when
        // that instance is destroyed.
        currentInstance = this;
    }

    public static StoreNewRemoteActivity currentInstance;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array means the request was interrupted before the user answered,
        // so nothing is saved.
        if (permissions.length == 0) {
            return;
        }
        Integer reqCheck = 1;

        if (reqCheck == null) {
            Integer varNeverAsk = null;

            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    // deny
                    Log.e("denied", permission);
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) ==
                            PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                    } else {
                        Log.e("set to never ask again", permission);
                        varNeverAsk = 1;
                    }
                }
            }

            if (varNeverAsk != null) {
                new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for storage.")
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
            return;
        }

        // The name is rebuilt from the intent and the field as they are now, in the click
        // handler's format, and the save starts whatever grantResults hold.
        if (requestCode == 1) {

            String modifiedFileName = getIntent().getStringExtra("rmt_brand_name") +
                    "@" +
                    deviceNameEdit.getText().toString() +
                    "@" +
                    getIntent().getStringExtra("remotefilename").replace(".txt", "") +
                    "_" +
                    getIntent().getIntExtra("test_number", 0) +
                    ".txt";
            new SaveRemoteTask(modifiedFileName).execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The equality check keeps an older instance's destruction from clearing the reference a
        // newer onCreate has set.
        if (currentInstance == this) {
            currentInstance = null;
        }
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow goes through onBackPressed, so it closes the screen just as the
        // back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces any existing file at the path with the UTF-8 bytes of the JSON after encryption.
     * I/O errors are thrown to the caller, so it can tell that the write failed.
     */
    public static void writeEncryptedRemote(String remote, File directory, File file)
            throws IOException {
        // mkdirs creates every missing level, including any the single-level mkdir in
        // writeRemoteFile could not create.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try {
            // Removing the old file first means a remote saved again under the same name replaces
            // the earlier one.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // try-with-resources closes the stream even when write throws; that IOException then
            // reaches the caller through the rethrow below.
            try (BufferedOutputStream bufferedOutputStream =
                    new BufferedOutputStream(new FileOutputStream(file))) {
                bufferedOutputStream.write(Encryptor.encrypt(remote.getBytes("UTF-8")));
                bufferedOutputStream.flush();
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the file off the main thread behind a modal progress dialog, then opens the remote
     * screen once the save worked.
     */
    public final class SaveRemoteTask extends AsyncTask {

        /**
         * directoryPath is set in onPreExecute on the main thread; directory, savedFileName and
         * saveFailed are set in doInBackground and read back by onPostExecute on the main thread.
         */
        ProgressDialog progressDialog;
        String fileName, savedFileName;
        Boolean saveFailed = Boolean.FALSE;
        File directory;
        ContextWrapper contextWrapper;
        String directoryPath;

        SaveRemoteTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user stays on this screen while the file is written;
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(StoreNewRemoteActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(getApplicationContext());
            directoryPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/NewRemote";
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // writeRemoteFile always returns null, so the outcome travels through saveFailed, not
            // through the result.
            return writeRemoteFile();
        }

        private Void writeRemoteFile() {

            try {
                // mkdir makes only the last folder; if Favourites is missing it does nothing and
                // writeEncryptedRemote's mkdirs builds the full path.
                directory = new File(directoryPath);
                if (!directory.exists()) {
                    directory.mkdir();
                }
                // A path separator in the typed name would point into a missing subfolder.
                File file = new File(directory, fileName.replace(File.separatorChar, '_'));
                savedFileName = file.getName();
                String json = remoteJson.toString();
                writeEncryptedRemote(json, directory, file);
                // Write errors from writeEncryptedRemote and failures before it, such as a null
                // remoteJson, reach the catch below.
                saveFailed = Boolean.FALSE;
            } catch (Exception ex) {
                ex.printStackTrace();
                saveFailed = Boolean.TRUE;
                // Finishes the activity from the background thread on failure. onPostExecute still
                // runs, shows the failure and starts nothing.
                finish();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // directory is assigned before anything in writeRemoteFile can throw, so it is set on
            // both paths; the folder is created here if it is still missing.
            if (!directory.exists()) {
                directory.mkdir();
            }
            if (saveFailed) {
                Toast.makeText(StoreNewRemoteActivity.this,
                        "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT)
                        .show();
            }
            // The typed name goes under rmt_brand_name, the brand under action_title and the saved
            // name under file, as the list screen sends for a tapped entry. remotefilename here is
            // the original asset name, without the _test suffix the list screen passes.
            if (!saveFailed && getIntent() != null) {
                Intent intent = new Intent(StoreNewRemoteActivity.this,
                        TVMainRemote.class);
                intent.putExtra("test_number",
                        getIntent().getIntExtra("test_number", 0));
                intent.putExtra("remotefilename",
                        getIntent().getStringExtra("remotefilename"));
                intent.putExtra("rmt_brand_name", deviceNameEdit.getText().toString());
                intent.putExtra("action_title",
                        getIntent().getStringExtra("rmt_brand_name"));
                intent.putExtra("file", savedFileName);
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.a.a()) {
                    interstitialAd.a.c();
                }
            }
        }
    }
}
