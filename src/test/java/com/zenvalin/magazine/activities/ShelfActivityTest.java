package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvalin.magazine.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShelfActivityTest {

    @Test
    public void shelfShowsTheBackendsIssues() {
        ShelfActivity shelf = Device.openShelf();
        assertTrue(shelf.mRecyclerView.getAdapter().getItemCount() >= 5);
    }
}
