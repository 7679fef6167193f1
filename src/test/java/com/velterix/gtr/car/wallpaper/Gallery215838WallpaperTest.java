/*
 * Robolectric tests of the long-press menu's Set as wallpaper and Share items. They cover copying
 * a photo into the public Pictures folder and offering it to other apps, the storage permission
 * flow with request code 2, the rationale dialog and the success toast. Tests that need the copy
 * grant WRITE_EXTERNAL_STORAGE before launch; the others start without it. One test lowers
 * Build.VERSION.SDK_INT, and restoreSdk puts back the value read at class load after every test.
 */
package com.velterix.gtr.car.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery215838WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Captured once when the class loads, before any test changes it, so restoreSdk has the
     * configured value.
     */
    private static final int SDK = Build.VERSION.SDK_INT;

    /**
     * Where copies land: a "gtr car wallpaper" folder under the public Pictures directory. The
     * tests read files from it to check each copy.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "gtr car wallpaper");

    @After
    public void restoreSdk() {
        // Undoes the FROYO value set by successToastOnlyForAChangeStartedHere, so later tests see
        // the configured SDK.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
    }

    private static String photo(final Activity grid, final int position) {
        // The same path the app copies from, so its bytes can be compared with the saved file.
        return Gallery215838Test.PHOTO_FOLDER
                + grid.getResources().getStringArray(R.array.Gallery215838_photo_files)[position];
    }

    /**
     * Checks that the chooser titled set_as_chooser_title was started for ACTION_ATTACH_DATA on a
     * MediaStore URI.
     */
    private static void assertSetAsChooserStarted(final Activity grid) {
        final Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(grid.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI must be a row under the external images table, which shows the copy was
        // added to MediaStore. The message shows the URI on failure.
        assertTrue(attach.getData().toString(), attach.getData().toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThatPosition() throws Exception {
        final Activity grid = StartApp.launch();
        final RecyclerView recycler = grid.findViewById(R.id.recycler);
        recycler.getChildAt(1).performLongClick();

        final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(grid.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        final ListAdapter items = menu.getListView().getAdapter();
        // Exactly two items: Set as wallpaper first, then Share.
        assertEquals(2, items.getCount());
        final MenuItem wallpaper = (MenuItem) items.getItem(0);
        final MenuItem share = (MenuItem) items.getItem(1);
        assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        // Both items have item id 1, so only the group ids tell them apart. choose relies on
        // groups 1 and 3.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals(grid.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void withPermissionCopiesPhotoUnderFreeNameAndOffersItToSetAs() throws Exception {
        // Granting before launch lets the copy run at once, with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        final Activity grid = StartApp.launch();

        Gallery215838Test.choose(grid, 0, 1);
        assertArrayEquals(Gallery215838Test.assetBytes(grid, photo(grid, 0)),
                Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertSetAsChooserStarted(grid);

        // A second copy goes to wallpaper1.jpg, since wallpaper.jpg is already taken.
        Gallery215838Test.choose(grid, 1, 1);
        assertArrayEquals(Gallery215838Test.assetBytes(grid, photo(grid, 1)),
                Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertSetAsChooserStarted(grid);
    }

    @Test
    public void withoutPermissionAsksWithCode2AndSetsOnlyOnGrant() throws Exception {
        final Activity grid = StartApp.launch();
        // Nothing is granted here, so choosing Set as wallpaper must ask for storage instead of
        // copying.
        Gallery215838Test.choose(grid, 2, 1);

        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity. Taking it here leaves
        // the queue empty for the later assertNull.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        // A denial and an empty result, which is what a cancelled request gives, must both do
        // nothing.
        grid.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        // Nothing was copied; the folder was not even created.
        assertFalse(folder.exists());

        // Both the permission state and the callback now say granted, so the pending copy goes
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        grid.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The photo chosen before the prompt, position 2, is the one copied, so the position
        // survives the permission round trip. It is named wallpaper.jpg because nothing was saved
        // earlier in this test.
        assertArrayEquals(Gallery215838Test.assetBytes(grid, photo(grid, 2)),
                Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertSetAsChooserStarted(grid);
    }

    /**
     * Chooses Set as wallpaper on the first photo and answers the rationale dialog with that button.
     */
    private static void answerRationale(final Activity grid, final int button) {
        // With the rationale flag on, choosing the item shows the explanation dialog instead of
        // the system prompt.
        Gallery215838Test.choose(grid, 0, 1);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the click handlers posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() throws Exception {
        final Activity grid = StartApp.launch();
        // Makes the app explain why it needs storage before it asks.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        answerRationale(grid, DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the explanation must not ask for the permission.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        answerRationale(grid, DialogInterface.BUTTON_POSITIVE);
        // The positive button goes on to the request, with code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void successToastOnlyForAChangeStartedHere() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        final Activity grid = StartApp.launch();
        // One broadcast intent is reused for the outside change and for both changes after the
        // app's own set.
        final Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change made elsewhere.
        grid.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a set started in the app, a wallpaper change shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Below Gingerbread the wallpaper is set here, from the asset.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.FROYO);
        // On FROYO, choosing Set as wallpaper sets the wallpaper directly, so no chooser is
        // started.
        Gallery215838Test.choose(grid, 0, 1);
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.sendBroadcast(changed);
        // A second change after the same set must not add a toast: one set earns one toast.
        grid.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // The single toast carries the wallpaper_set_successfully text.
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
