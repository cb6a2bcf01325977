/*
 * Lists the remotes saved as files in Favourites/NewRemote under the app's files directory, and
 * lets the user open one or start adding a new one. onCreate wires the views and asks for
 * write-storage permission where the API level needs it. onResume then calls loadRemotes, which
 * rebuilds the shared remotes list from the file names, switches between the list and empty
 * layouts, and sets a fresh RemoteListAdapter. A tap stores the entry in selectedRemote and opens
 * TVMainRemote with its fields as extras, while request code 1 links checkStoragePermission to
 * onRequestPermissionsResult.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.k;
import com.eldevio.universaltv.remotecontrol.DisplayUtils;
import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.RemoteCodeLoader;
import com.eldevio.universaltv.remotecontrol.SpacingDecoration;
import com.eldevio.universaltv.remotecontrol.dialog.ConfirmDialog;
import com.eldevio.universaltv.remotecontrol.model.RemoteEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MainStoredListActivity extends AppCompatActivity {

    /**
     * Starts as DENIED, so the first check that finds the permission missing asks for it.
     * onRequestPermissionsResult overwrites it with a fresh check, and a denial leaves it DENIED,
     * so each later press that finds the permission missing asks again.
     */
    int storagePermissionState = PackageManager.PERMISSION_DENIED;

    /**
     * Returns true when storage writes may go ahead. Below API 23 the permission is granted at
     * install, and from API 29 the app's own files directory needs none (nor is it granted there),
     * so there is nothing to check.
     */
    private boolean checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int result = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (storagePermissionState == PackageManager.PERMISSION_DENIED) {
                    // Request code 1 is the case onRequestPermissionsResult handles; the answer
                    // comes back there later, so this call still returns false.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return false;
            }
        }
        return true;
    }

    Button addNewButton, addInCenterButton;
    RecyclerView remotesList;
    LinearLayout yesRemoteLayout, noRemoteLayout;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.mainstoredlistactivity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.actiontitle));
        }

        // asks for the storage permission if it is missing
        lacksStoragePermission();

        addNewButton = findViewById(R.id.add_new);
        addInCenterButton = findViewById(R.id.add_in_center);
        remotesList = findViewById(R.id.listSavedRemote);
        yesRemoteLayout = findViewById(R.id.yes_remote);
        noRemoteLayout = findViewById(R.id.no_remote);

        // Both add buttons behave alike: while the permission is missing a click only triggers the
        // request, and the user has to tap again after granting it.
        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lacksStoragePermission()) {
                    // do nothing
                } else {
                    openBrandsScreen();
                }
            }
        });
        addInCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lacksStoragePermission()) {
                    // do nothing
                } else {
                    openBrandsScreen();
                }
            }
        });
        // Only the layout manager and spacing are set here; loadRemotes attaches the adapter, so
        // the list stays empty until onResume or a permission grant runs it.
        remotesList.setLayoutManager(new LinearLayoutManager(this));
        remotesList.addItemDecoration(new SpacingDecoration((int) DisplayUtils.getItemSpacing(this)));
    }

    public final void openBrandsScreen() {
        startActivity(new Intent(MainStoredListActivity.this, TVBrandsManufactureActivity.class));
    }

    /**
     * Calling this can request the permission as a side effect, while storagePermissionState is
     * DENIED and the permission is missing.
     */
    private boolean lacksStoragePermission() {
        return !checkStoragePermission(this);
    }

    /**
     * Handed to each new RemoteListAdapter by reference, so the adapter and the click handler in
     * loadRemotes index the same list.
     */
    ArrayList<RemoteEntry> remotes = new ArrayList<>();
    /**
     * Built at most once per instance, by the first loadRemotes that finds a saved remote, and
     * kept across later reloads.
     */
    i interstitialAd;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume so that remotes saved in another screen show up on
        // return. Where the permission is needed and missing, the old list and visibility are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(MainStoredListActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadRemotes();
        }
    }

    /**
     * Static, so the last tapped entry stays reachable after this instance is gone; the list's
     * click handler is the only place it is set.
     */
    public static RemoteEntry selectedRemote;

    /**
     * Each call clears remotes, creates the folder on first use so listFiles has a directory to
     * read, parses every file name, reverses the order and then swaps in a new adapter.
     */
    private void loadRemotes() {
        remotes.clear();
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        String directoryPath = cw.getFilesDir().getAbsolutePath();
        File savedRemoteDir = new File(directoryPath + "/Favourites/NewRemote");
        if (!savedRemoteDir.exists()) {
            savedRemoteDir.mkdirs();
        }

        File[] filesArray = savedRemoteDir.listFiles();

        for (int i = 0; i < filesArray.length; i++) {
            RemoteEntry remote = new RemoteEntry();
            File file = filesArray[i];
            String[] nameAndDescription = file.getName().split("@");
            remote.remoteName = nameAndDescription[1];
            remote.brandName = nameAndDescription[0];
            remote.fileName = file.getName();
            remote.description = nameAndDescription[nameAndDescription.length - 1];
            remotes.add(remote);
        }

        // Reverses whatever order listFiles returned; that order is not defined by File, so the
        // result is not a sort by name or date.
        Collections.reverse(remotes);

        // A non-empty list shows the list layout and the top add button and hides the empty-state
        // layout; an empty list does the reverse.
        if (remotes.size() != 0) {
            // Only set up when there is something to list; the anonymous b_2 calls
            // interstitialAd.a again with a newly built request from its c() override.
            if (interstitialAd == null) {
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
            }
            if (addNewButton != null) {
                addNewButton.setVisibility(View.VISIBLE);
            }
            if (yesRemoteLayout != null) {
                yesRemoteLayout.setVisibility(View.VISIBLE);
            }
            if (noRemoteLayout != null) {
                noRemoteLayout.setVisibility(View.GONE);
            }
        } else {
            if (addNewButton != null) {
                addNewButton.setVisibility(View.GONE);
            }
            if (yesRemoteLayout != null) {
                yesRemoteLayout.setVisibility(View.GONE);
            }
            if (noRemoteLayout != null) {
                noRemoteLayout.setVisibility(View.VISIBLE);
            }
        }
        // The listener is assigned before setAdapter because each holder takes it when
        // onCreateViewHolder builds the holder; a holder built without it would ignore taps.
        adapter = new RemoteListAdapter(this, remotes);
        adapter.clickListener = new RemoteListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RemoteCodeLoader.ready = true;
                selectedRemote = remotes.get(position);
                Intent intent = new Intent(MainStoredListActivity.this, TVMainRemote.class);
                // rmt_brand_name carries remoteName and action_title carries brandName, the same
                // pairing StoreNewRemoteActivity uses after a save; remotefilename gets
                // description, which keeps the _test suffix.
                intent.putExtra("test_number", selectedRemote.index);
                intent.putExtra("remotefilename", selectedRemote.description);
                intent.putExtra("rmt_brand_name", selectedRemote.remoteName);
                intent.putExtra("action_title", selectedRemote.brandName);
                intent.putExtra("file", selectedRemote.fileName);
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.a.a()) {
                    interstitialAd.a.c();
                }
            }
        };
        if (remotesList != null) {
            remotesList.setAdapter(adapter);
        }
    }

    RemoteListAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Back does not call super, so the screen closes only through the dialog's Yes button, and No
     * leaves it open.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage("Are you sure to Exit?");
        dialog.setCancelable();
        dialog.setTitleTextSize();
        dialog.setMessageTextSize();
        dialog.setAccentColor();
        dialog.setPositiveButton("Yes", new ConfirmDialog.PositiveClickListener() {
            @Override
            public void onClick(View v) {
                MainStoredListActivity.this.finish();
            }
        });
        dialog.setNegativeButton("No", new ConfirmDialog.NegativeClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.backgroundColor = Color.WHITE;
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The state is read again from the system rather than taken from grantResults.
                storagePermissionState = ContextCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // On denial the Grant button opens this app's details page in system settings, and
                // the method returns without calling super.
                if (storagePermissionState == PackageManager.PERMISSION_DENIED) {
                    // Allow Storage Permission
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(MainStoredListActivity.this);
                    builder.setTitle("Allow Storage Permission");
                    builder.setMessage("This app needs storage permission for storing your remote in your storage.");
                    DialogInterface.OnClickListener grantListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent i = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                            Toast.makeText(MainStoredListActivity.this,
                                    "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    };
                    builder.setPositiveButton("Grant", grantListener);
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    };
                    builder.setNegativeButton("Cancel", cancelListener);
                    builder.show();
                    return;
                } else if (storagePermissionState == PackageManager.PERMISSION_GRANTED) {
                    loadRemotes();
                } else {
                    lacksStoragePermission();
                    return;
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Holds the caller's list by reference and draws only remoteName per row; clickListener has to
     * be set before the RecyclerView creates any holder.
     */
    public static final class RemoteListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        SharedPreferences prefs = null;
        private Context context;
        private ArrayList<RemoteEntry> remotes;

        public RemoteListAdapter(Context context, ArrayList<RemoteEntry> remotes) {
            this.remotes = remotes;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return remotes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            RemoteViewHolder holder = (RemoteViewHolder) viewHolder;

            RemoteEntry remote = remotes.get(position);
            holder.titleText.setText(remote.remoteName);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RemoteViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.si_brandlisting,
                            parent, false), clickListener);
        }

        ItemClickListener clickListener;

        public interface ItemClickListener {
            void onItemClick(int position);
        }

        public final class RemoteViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            ImageView roundImage;

            RemoteViewHolder(View v, final ItemClickListener listener) {
                super(v);

                titleText = v.findViewById(R.id.home_list_title);
                roundImage = v.findViewById(R.id.round);

                // The position is read at tap time, since a recycled holder shows different rows
                // over time; NO_POSITION, seen while a layout change is pending, drops the tap.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            int position = getAdapterPosition();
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
