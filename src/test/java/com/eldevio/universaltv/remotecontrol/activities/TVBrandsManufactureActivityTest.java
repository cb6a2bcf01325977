/*
 * Checks the brand list screen: its full list of 75 brands, search filtering from the action bar's
 * SearchView, the no-results state, and that tapping a row opens MDSelectorActivity with that
 * row's brand and code file. The static filteredBrands field holds the current filter result, so
 * the test reads it directly.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.universaltv.remotecontrol.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TVBrandsManufactureActivityTest {

    @Test
    public void searchFiltersAndTapSendsBrandFile() {
        TVBrandsManufactureActivity activity =
                Robolectric.buildActivity(TVBrandsManufactureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.losebellyfatrecyclerview);
        View noResults = activity.findViewById(R.id.nosearchresults);
        // The search item lives in the action bar's menu (onCreateOptionsMenu does not call super).
        Toolbar actionBar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        SearchView search = (SearchView) actionBar.getMenu().findItem(R.id.mi_search).getActionView();
        assertEquals(75, list.getAdapter().getItemCount());
        // The ad slot stays hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.adviewselecttv).getVisibility());

        assertEquals("tvno72.txt", tap(activity, list, 49, "Samsung").getStringExtra("remotefilename"));

        // Passing false applies the query without submitting it, and the upper-case SAM still
        // matches two brands, so matching ignores case.
        search.setQuery("SAM", false);
        assertEquals(Arrays.asList("Samsung", "Samsung Smart"), TVBrandsManufactureActivity.filteredBrands);
        assertEquals(2, list.getAdapter().getItemCount());
        // In the filtered list row 1 is the second match, and its tap sends tvno73.txt.
        assertEquals("tvno73.txt", tap(activity, list, 1, "Samsung Smart").getStringExtra("remotefilename"));

        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, noResults.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // An empty query restores all 75 rows and swaps the two views' visibility back.
        search.setQuery("", false);
        assertEquals(75, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noResults.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Lays the list out with the row in view, taps it and gives the intent it started. */
    private static Intent tap(TVBrandsManufactureActivity activity, RecyclerView list, int position,
            String brand) {
        // RecyclerView only binds rows inside the laid-out window, so the row is scrolled into
        // view and the looper idled before its view holder is fetched; otherwise the lookup
        // returns null for distant rows.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(brand, next.getStringExtra("rmt_brand_name"));
        return next;
    }
}
