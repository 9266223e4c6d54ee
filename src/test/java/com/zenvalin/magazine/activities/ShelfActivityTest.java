package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.databinding.ViewIssueCellLargeBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellPreviewBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSimpleBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSmallBinding;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.magazine.views.ShelfHeaderView;
import com.zenvalin.magazine.views.viewpager.HeaderViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ShelfActivityTest {

    @Test
    public void shelfShowsTheIssuesUnderTheBannersInTheBundlesColours() {
        ShelfActivity shelf = Device.openShelf();
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        RecyclerView grid = shelf.mRecyclerView;

        assertEquals(4 + 1, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        View header = grid.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(grid.findViewHolderForAdapterPosition(0) instanceof ShelfHeaderView);
        assertEquals(bundle.getApp_shelf_header_background_color(), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.VISIBLE, header.findViewById(R.id.indicator).getVisibility());
        HeaderViewPager pager = header.findViewById(R.id.shelfHeaderView);
        int banner = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(banner + 1, pager.getCurrentItem());

        IssueCellView cell = (IssueCellView) grid.findViewHolderForAdapterPosition(1);
        TextView title = cell.itemView.findViewById(R.id.titleLabel);
        assertEquals("August 2016", title.getText().toString());
        assertEquals(bundle.getApp_issue_title_color(), title.getCurrentTextColor());
        assertEquals(bundle.getApp_action_button_background_color(), ((ColorDrawable) cell.mActionButton.getBackground()).getColor());

        Toolbar toolbar = shelf.findViewById(R.id.toolbar);
        assertEquals(bundle.getApp_nav_background_color(), ((ColorDrawable) toolbar.getBackground()).getColor());
        GradientDrawable background = (GradientDrawable) shelf.findViewById(R.id.shelfBackgroundView).getBackground();
        assertArrayEquals(new int[]{bundle.getApp_shelf_color_top(), bundle.getApp_shelf_color_bottom()}, background.getColors());
    }

    @Test
    public void phoneShelfTakesThePreviewAndLargeCellsInOneColumn() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        Bundle bundle = ApplicationManager.getInstance().getBundle();

        bundle.downloadBundle("12345");
        ViewDataBinding cell = awaitCell(shelf, ViewIssueCellPreviewBinding.class);
        assertEquals(1, columns(shelf));
        assertEquals(0xFF6A1B9A, ((ColorDrawable) ((ViewIssueCellPreviewBinding) cell).actionButton.getBackground()).getColor());

        // small cells are for tablets: a phone shows them large
        goOffline();
        Device.writeFile(bundle.getCachedFile(), Device.asset("bundle.json").replace("\"simple\"", "\"small\""));
        bundle.downloadBundle();
        awaitCell(shelf, ViewIssueCellLargeBinding.class);
        assertEquals(1, columns(shelf));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShelfHasThreeSimpleOrTwoSmallColumns() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        GridLayoutManager grid = (GridLayoutManager) shelf.mRecyclerView.getLayoutManager();
        assertTrue(DataBindingUtil.getBinding(shelf.mRecyclerView.findViewHolderForAdapterPosition(1).itemView) instanceof ViewIssueCellSimpleBinding);
        assertEquals(3, grid.getSpanCount());
        // the banners and the first issue take whole rows
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));

        Bundle bundle = ApplicationManager.getInstance().getBundle();
        goOffline();
        Device.writeFile(bundle.getCachedFile(), Device.asset("bundle.json").replace("\"simple\"", "\"small\""));
        bundle.downloadBundle();
        awaitCell(shelf, ViewIssueCellSmallBinding.class);
        assertEquals(2, columns(shelf));
    }

    /** Runs the main thread until the first issue cell is bound by a binding of the given class. */
    private static ViewDataBinding awaitCell(ShelfActivity shelf, Class<? extends ViewDataBinding> type) {
        return Device.await(() -> {
            RecyclerView.ViewHolder cell = shelf.mRecyclerView.findViewHolderForAdapterPosition(1);
            ViewDataBinding binding = cell == null ? null : DataBindingUtil.getBinding(cell.itemView);
            return type.isInstance(binding) ? binding : null;
        });
    }

    private static int columns(ShelfActivity shelf) {
        return ((GridLayoutManager) shelf.mRecyclerView.getLayoutManager()).getSpanCount();
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationManager.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
