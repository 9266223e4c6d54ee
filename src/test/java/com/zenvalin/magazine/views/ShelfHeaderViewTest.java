package com.zenvalin.magazine.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.activities.InfoActivity;
import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.magazine.activities.ModalActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.models.Issue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shelf's banners, on a phone tall enough to show the June issue's cell below them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ShelfHeaderViewTest {

    @Test
    public void bannersOpenTheModalDownloadTheIssueOrOpenTheInfo() {
        ShelfActivity shelf = Device.openShelf();
        // Drops the intents queued while the shelf opened, so the next read returns the one that a
        // banner click starts.
        shadowOf(shelf).clearNextStartedActivities();

        Device.banner(shelf, 2).performClick(); // "url"
        Intent modal = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), modal.getComponent().getClassName());
        assertEquals("http://example.com/", modal.getStringExtra(IssueActivity.MODAL_URL));

        Device.banner(shelf, 3).performClick(); // "info"
        assertEquals(InfoActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());

        // Shelf cell 3 is the June issue; asserting that it is not yet extracted keeps the final
        // wait from passing without the click.
        Issue june = ((IssueCellView) Device.shelfCell(shelf, 3)).getIssue();
        assertFalse(june.isExtracted());
        Device.banner(shelf, 1).performClick(); // "issue": the June issue's product id
        // The condition gives true once the issue is extracted and null before, and is handed to
        // Device.await rather than checked right after the click.
        Device.await(() -> june.isExtracted() ? true : null);
    }
}
