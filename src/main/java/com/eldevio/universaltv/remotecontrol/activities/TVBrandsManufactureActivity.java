/*
 * Shows a searchable list of TV brand names and, when one is tapped, starts MDSelectorActivity
 * with that brand name and the remote file name that goes with it. brandNames and remoteFileNames
 * are parallel arrays matched by index, and onCreate rebuilds both static lists from brandNames
 * each time it runs. The search box set up in onCreateOptionsMenu refills filteredBrands in place.
 * Because the adapter holds that same list object, a notify call is enough to redraw it. A tap
 * gives a position in filteredBrands, and the chosen name is then looked up in brandNames to
 * recover its file name.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.k;
import com.eldevio.universaltv.remotecontrol.R;
import com.eldevio.universaltv.remotecontrol.SpacingDecoration;
import com.eldevio.universaltv.remotecontrol.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the TV brands with a search box. Picking a brand opens
 * {@link MDSelectorActivity} with the brand name and its remote file name.
 */
public class TVBrandsManufactureActivity extends AppCompatActivity {
    /**
     * Indexes line up with remoteFileNames, so entry j here belongs with entry j there, and both
     * arrays hold 75 entries. Adding, removing or reordering a brand needs the same change in both
     * arrays.
     */
    static String[] brandNames = {"Acer", "Aiwa", "Akai", "Aoc", "Audiovox", "Bose", "Bush", "Coby", "Colby", "Condor",
            "Dynex", "Element", "Emerson", "Haier", "Hisense", "Hitachi", "Hyundai", "Insignia", "JVC", "Jensen",
            "Kenwood", "LG", "Logik", "Mediaset Premium", "Medion", "Micromax", "Mitsai", "Mitsubishi", "Multi TV",
            "Mystery", "NEC", "Nexus", "Nikai", "Niko", "Noblex", "Olevia", "Onida", "Orion", "Palsonic", "Panasonic",
            "Philco", "Philips", "Pioneer", "Polaroid", "Polytron", "Prima", "Promac", "Proscan", "Proton", "Samsung",
            "Samsung Smart", "Sansui", "Sanyo", "Scott", "Seiki", "Sharp", "Skyworth", "Sony", "Swisstec", "Symphonic",
            "TCL", "Technical", "Telefunken", "Thomson", "Tokai", "Toshiba", "Total Play", "Trend", "TurboX", "Upstar",
            "Venturer", "Veon", "Videocon", "Vizio", "Zenith"};

    /**
     * File names without the suffix, which the click handler appends; for example index 49,
     * "Samsung", pairs with "tvno72" and is sent as "tvno72.txt".
     */
    String[] remoteFileNames = {"tvno1", "tvno3", "tvno4", "tvno5", "tvno7", "tvno9", "tvno10", "tvno13", "tvno14", "tvno15",
            "tvno19", "tvno21", "tvno22", "tvno26", "tvno27", "tvno28", "tvno29", "tvno30", "tvno32", "tvno31",
            "tvno33", "tvno37", "tvno39", "tvno110", "tvno42", "tvno43", "tvno44", "tvno45", "tvno111", "tvno46",
            "tvno47", "tvno48", "tvno49", "tvno50", "tvno51", "tvno53", "tvno54", "tvno55", "tvno58", "tvno59",
            "tvno60", "tvno61", "tvno62", "tvno63", "tvno64", "tvno65", "tvno66", "tvno67", "tvno68", "tvno72",
            "tvno73", "tvno74", "tvno75", "tvno76", "tvno78", "tvno79", "tvno83", "tvno84", "tvno86", "tvno88",
            "tvno89", "tvno91", "tvno92", "tvno93", "tvno94", "tvno95", "tvno116", "tvno117", "tvno96", "tvno98",
            "tvno99", "tvno100","tvno101","tvno103", "tvno17"};
    /**
     * Static, so it outlives this activity instance and onCreate has to clear it first. The
     * adapter keeps this exact list object, so it must be changed in place and never reassigned.
     */
    static List<String> filteredBrands = new ArrayList<>();
    /**
     * Full unfiltered copy used to restore filteredBrands when the query becomes empty.
     */
    static ArrayList<String> allBrands = new ArrayList<>();
    private RecyclerView recyclerView;
    private BrandAdapter adapter;
    private AdView adView;
    private TextView noResultsView;
    private i interstitialAd;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvbrandsmac);
        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.selecttv));
        }
        k.a(this,
                getResources().getString(R.string.adv_app));
        interstitialAd= new i(this);
        interstitialAd.a(getResources().getString(R.string.adv_interstitial));
        interstitialAd.a(new d_2.a().a());
        // Each time this listener's c callback runs, a new request built the same way is passed
        // back to the same object.
        interstitialAd.a(new b_2() {
            @Override
            public void c() {
                super.c();
                interstitialAd.a(new d_2.a().a());
            }
        });
        adView = findViewById(R.id.adviewselecttv);
        d_2 adRequest=new d_2.a().a();
        adView.a(adRequest);
        // The banner view keeps whatever visibility the layout gives it until this listener's a
        // callback sets it visible.
        adView.setAdListener(new b_2() {
            @Override
            public void a() {
                super.a();
                adView.setVisibility(View.VISIBLE);
            }

        });
        noResultsView = findViewById(R.id.nosearchresults);
        recyclerView =
                findViewById(R.id.losebellyfatrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Both static lists are cleared before filling, so entries do not pile up when onCreate
        // runs again on a new instance.
        filteredBrands.clear();
        allBrands.clear();
        for (int j = 0; j < brandNames.length; j++) {
            // None of the listed names contains an underscore, so each entry equals its brandNames
            // value and list positions match array indexes until a search runs.
            String currentItem = brandNames[j].replace("_", " ");
            filteredBrands.add(currentItem);
            allBrands.add(currentItem);
        }
        // The adapter wraps filteredBrands itself, not a copy, so later in-place changes to the
        // list show up after a notify.
        adapter = new BrandAdapter(this, filteredBrands);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration((int) DisplayUtils.getItemSpacing(this)));
        // Each holder captures the listener value at the moment it is created, so this assignment
        // has to come before holders are built. A holder made while the listener was null ignores
        // taps.
        adapter.listener = new BrandAdapter.OnBrandClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TVBrandsManufactureActivity.this, MDSelectorActivity.class);
                // The position refers to the current filtered list, so after searching "son"
                // position 1 is "Panasonic", not brandNames[1].
                String selectedBrand = filteredBrands.get(position);
                intent.putExtra("rmt_brand_name", selectedBrand);
                // A case-insensitive linear search recovers the original index. If nothing
                // matches, no remotefilename extra is added and the next activity receives only
                // the brand name.
                for (int j = 0; j < brandNames.length; j++){
                    if (brandNames[j].equalsIgnoreCase(selectedBrand)){
                        intent.putExtra("remotefilename", remoteFileNames[j] + ".txt");
                        break;
                    }
                }
                startActivity(intent);
                if (interstitialAd != null) {
                    if (interstitialAd.a.a()) {
                        interstitialAd.a.c();
                    }
                }
            }
        };
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up button enabled in onCreate, and here it acts like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_brandslist, menu);

        MenuItem searchItem = menu.findItem(R.id.mi_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setFocusable(false);
        searchView.setMaxWidth(2062195359);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Matching is a case-insensitive substring test in the default locale. For
                // example, "son" keeps Emerson, Panasonic and Sony, in brandNames order.
                String text = query.toLowerCase(Locale.getDefault());
                filteredBrands.clear();
                // An empty query restores every brand from allBrands.
                if (text.length() == 0) {
                    filteredBrands.addAll(allBrands);
                } else {
                    // Filtered entries are taken from brandNames directly. With no underscores in
                    // the names, they are the same strings that allBrands holds.
                    for (String s : brandNames) {
                        if (s.toLowerCase(Locale.getDefault()).contains(text)) {
                            filteredBrands.add(s);
                        }
                    }
                }
                // A full refresh is used because the list was rebuilt in place rather than edited
                // item by item.
                adapter.notifyDataSetChanged();
                // When nothing matches, the empty-state text replaces the list; any non-empty
                // result swaps them back.
                if (filteredBrands.size() == 0){
                    noResultsView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    noResultsView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        return true;
    }
    /**
     * Static nested adapter, so it reaches the outer class only through static members, such as
     * brandNames in onBindViewHolder.
     */
    public static final class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<String> brands;
        OnBrandClickListener listener;
        SharedPreferences prefs = null;
        private Context context;

        public BrandAdapter(Context context, List<String> brands) {
            this.brands = brands;
            this.context = context;
        }
        @Override
        public int getItemCount() {
            return brands.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.si_brandlisting, parent, false);
            return new BrandViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BrandViewHolder viewHolder = (BrandViewHolder) holder;
            String s = brands.get(position);
            // The title comes from brandNames[position] only when the entry contains "tvno". No
            // brand name contains that text, so the entry itself is what gets shown.
            if (s.contains("tvno")) {
                viewHolder.title.setText(brandNames[position]);
            } else {
                viewHolder.title.setText(s);
            }
        }

        public interface OnBrandClickListener {
            void onItemClick(int position);
        }

        public final class BrandViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView logo;

            BrandViewHolder(View itemView, final OnBrandClickListener listener) {
                super(itemView);
                title = itemView.findViewById(R.id.home_list_title);
                logo = itemView.findViewById(R.id.round);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition returns NO_POSITION, which is -1, while the item
                            // is being removed or is not yet laid out. Such taps are dropped
                            // rather than used to index the list.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before onCreate assigned the banner view.
        if (adView != null) {
            adView.c();
        }
    }
}
