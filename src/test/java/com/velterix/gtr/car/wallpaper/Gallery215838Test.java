/*
 * Robolectric tests of the gallery: the start screen's thumbnails, tapping a thumbnail to open the
 * full-size screen, and sharing a photo through a content URI. Each test starts the real launcher
 * activity through StartApp.launch. Results are checked against the asset files themselves, read
 * with assetBytes. choose drives the long-press context menu and is shared with
 * Gallery215838WallpaperTest.
 */
package com.velterix.gtr.car.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery215838Test {

    /**
     * Asset folder of the full-size photos. Joined with a name from Gallery215838_photo_files, it
     * gives the path the app opens.
     */
    static final String PHOTO_FOLDER = "Gallery215838/gallery_1026412_880500_215838/";

    /**
     * Long presses the thumbnail at position and chooses the context menu's item of that group.
     */
    static void choose(final Activity grid, final int position, final int groupId) {
        final RecyclerView recycler = grid.findViewById(R.id.recycler);
        // The child index equals the adapter position here, because the grid has not scrolled.
        recycler.getChildAt(position).performLongClick();
        // The context menu appears as a framework AlertDialog whose list holds the MenuItems.
        final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        final ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are picked by group id, not by place: group 1 is Set as wallpaper and group 3
            // is Share.
            if (((MenuItem) items.getItem(i)).getGroupId() == groupId) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // If no item has that group, the test fails instead of going on silently.
        throw new AssertionError("no item of group " + groupId);
    }

    static byte[] assetBytes(final Activity activity, final String assetPath) throws Exception {
        try (InputStream in = activity.getAssets().open(assetPath)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void startShowsTitleAndOneLoadedThumbnailPerIndexEntry() throws Exception {
        final Activity grid = StartApp.launch();
        final RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Decoding runs on ImageLoader's worker, so the looper must run until the posted results
        // arrive.
        StartApp.awaitImages(recycler);

        assertEquals(grid.getString(R.string.Gallery215838_activity_title), grid.getTitle().toString());
        // Expects one child per index entry, so every thumbnail must be laid out on the test
        // screen.
        assertEquals(grid.getResources().getStringArray(R.array.Gallery215838_photo_index_files).length,
                recycler.getChildCount());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            final ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
        }
    }

    @Test
    public void tapOpensContentScreenShowingThatPhoto() throws Exception {
        final Activity grid = StartApp.launch();
        final RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Taps the second thumbnail, so position 1 should travel in the intent extra.
        recycler.getChildAt(1).performClick();

        final Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery215838_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // setup() takes the activity through create, start and resume with the captured intent, as
        // the system would.
        final Activity content = Robolectric.buildActivity(Gallery215838_Content.class, started).setup().get();
        final ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 250 times with 20 ms sleeps, about five seconds. Each round runs the looper
        // so ImageLoader's posted result gets applied.
        for (int i = 0; i < 250 && photo.getDrawable() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One pixel stands for the whole image. The check against photo 0 confirms the two photos
        // differ at that pixel, so a match really identifies photo 1.
        final int shown = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10);
        final String[] photos = content.getResources().getStringArray(R.array.Gallery215838_photo_files);
        assertEquals(pixel(content, photos[1]), shown);
        assertNotEquals(pixel(content, photos[0]), shown);
    }

    private static int pixel(final Activity activity, final String photo) throws Exception {
        final byte[] bytes = assetBytes(activity, PHOTO_FOLDER + photo);
        // Decoding the asset the same way gives the pixel value the screen should show.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(10, 10);
    }

    @Test
    public void shareSendsContentUriThatOpensToThePhoto() throws Exception {
        final Activity grid = StartApp.launch();
        // Long-presses the third thumbnail and picks group 3, the Share item.
        choose(grid, 2, 3);

        final Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(grid.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The real send intent travels inside the chooser as EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        final String photo = grid.getResources().getStringArray(R.array.Gallery215838_photo_files)[2];
        // Opening the shared URI through the content resolver must give the asset's exact bytes,
        // which shows the URI resolves to that photo.
        try (InputStream in = grid.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(grid, PHOTO_FOLDER + photo), in.readAllBytes());
        }
    }
}
