/*
 * Checks under Robolectric the item insets that SpacingDecoration gives a vertical list and
 * GridSpacingItemDecoration gives a two-column grid, each with 10 px spacing. Both tests build the
 * same 400 × 800 RecyclerView of four 50 px items through layOut, then read each position's insets
 * with insets.
 */
package com.eldevio.universaltv.remotecontrol;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemSpacingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listSpacesFirstItemOnTop() {
        RecyclerView list = layOut(new LinearLayoutManager(context), new SpacingDecoration(10));
        // Only position 0 gets a top inset. Later rows get 10 on the left, right and bottom only,
        // so two neighbouring items are 10 apart, not 20.
        assertEquals(new Rect(10, 10, 10, 10), insets(list, 0));
        assertEquals(new Rect(10, 0, 10, 10), insets(list, 1));
        assertEquals(new Rect(10, 0, 10, 10), insets(list, 3));
    }

    @Test
    public void gridSplitsSpacingBetweenColumns() {
        RecyclerView grid = layOut(new GridLayoutManager(context, 2), new GridSpacingItemDecoration(10));
        // The outer side of each column gets the full 10 and the inner side 5, so columns are 10
        // apart in total. Positions 0 and 1 form the first row and get the top 10; positions 2 and
        // 3 get none.
        assertEquals(new Rect(10, 10, 5, 10), insets(grid, 0));
        assertEquals(new Rect(5, 10, 10, 10), insets(grid, 1));
        assertEquals(new Rect(10, 0, 5, 10), insets(grid, 2));
        assertEquals(new Rect(5, 0, 10, 10), insets(grid, 3));
    }

    /** A laid-out RecyclerView of four 50 px rows, with the decoration added as the app does. */
    private RecyclerView layOut(RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(manager);
        view.addItemDecoration(decoration);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // Exact measuring and layout make the RecyclerView create its holders. All four rows fit
        // in the 800 px height, so every position has a view for findViewHolderForAdapterPosition.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        return view;
    }

    /** The insets the RecyclerView took from its decorations for the item at this position. */
    private static Rect insets(RecyclerView view, int position) {
        Rect rect = new Rect();
        // calculateItemDecorationsForChild fills rect with the offsets of the decorations added to
        // the view for that child.
        view.getLayoutManager().calculateItemDecorationsForChild(
                view.findViewHolderForAdapterPosition(position).itemView, rect);
        return rect;
    }
}
