/*
 * Checks each way of setting Two's background through the real screens: category pickers, a
 * gallery result, the light grey "none", and the camera chooser after a permission answer. Every
 * test starts from a fresh compose screen and reads the background back as a bitmap from Two's
 * static effectImage view. Outside apps are faked by registering a ResolveInfo with the shadow
 * package manager, so choosers have a target to name.
 */
package com.BraviRex.AirplanePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

/** Backgrounds behind the photo: the four categories, gallery, camera and none. */
public class BackgroundTest extends AppFlow {

    /**
     * Set anew before each test, so no background choice carries over between tests.
     */
    Two two;

    @Before
    public void open() throws Exception {
        two = compose();
    }

    /** Another app that answers the intent, as the host would have it. */
    void install(Intent intent, String name) {
        // The package and class names only need to be distinct for the package manager to resolve
        // the intent; the camera test checks the package name.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other." + name;
        info.activityInfo.name = "other." + name + ".Main";
        shadowOf(two.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    Bitmap background() {
        // The cast assumes the background is always set as a BitmapDrawable.
        return ((BitmapDrawable) Two.effectImage.getDrawable()).getBitmap();
    }

    @Test
    public void eachCategoryOpensItsOwnBackgroundsAndThePickShowsBehindPhoto() {
        int[] categories = {R.id.bgsticker1, R.id.bgsticker2, R.id.bgsticker3, R.id.bgsticker4};
        // Parallel to categories: the pick for category i is that category's second background,
        // matching the click on child 1 below.
        int[] picks = {R.drawable.bg1_2, R.drawable.bg2_2, R.drawable.bg3_2, R.drawable.bg4_2};
        // Opens the category panel once; the loop relies on each category button staying reachable
        // after a picker closes.
        two.findViewById(R.id.imbgs).performClick();
        for (int i = 0; i < 4; i++) {
            two.findViewById(categories[i]).performClick();
            MbgActivity picker = next(two, MbgActivity.class);
            RecyclerView backgrounds = picker.findViewById(R.id.recyclerview);
            assertEquals(3, backgrounds.getAdapter().getItemCount());
            backgrounds.getChildAt(1).performClick();
            assertTrue(picker.isFinishing());
            Bitmap expected = ((BitmapDrawable) two.getResources().getDrawable(picks[i])).getBitmap();
            // No result is handed back to Two here, so the pick has to reach its background
            // directly; only the top-left pixel is compared.
            assertEquals(expected.getPixel(0, 0), background().getPixel(0, 0));
        }
    }

    @Test
    public void galleryPickBecomesBackgroundScaledTo700AndNoneClearsIt() throws Exception {
        install(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "gallery");
        two.findViewById(R.id.bgstickers).performClick();
        two.findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(two).getNextStartedActivity();
        Bitmap picked = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        // A 200 x 100 green PNG stands as the gallery's answer, delivered as if the chooser
        // returned it.
        shadowOf(two).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pngFile(picked, "gallery"))));
        // The host's MediaStore.Images.Media.getBitmap answers with a blank 100 x 100 picture.
        assertEquals(700, background().getWidth());
        assertEquals(700, background().getHeight());
        // A transparent pixel shows the background comes from the stretched blank picture, not
        // from the green file.
        assertEquals(Color.TRANSPARENT, background().getPixel(10, 10));

        two.findViewById(R.id.none).performClick();
        // None replaces the picture with opaque light grey.
        assertEquals(0xFFEEEEEE, background().getPixel(10, 10));
    }

    @Test
    public void withNoCameraOrGalleryAppTheChooserStillOpens() {
        // No camera or gallery app is registered in this test, yet each button still starts a
        // chooser wrapping its intent.
        two.findViewById(R.id.camera).performClick();
        Intent chooser = shadowOf(two).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        two.findViewById(R.id.gallery).performClick();
        chooser = shadowOf(two).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void refusedPermissionStartsNothingGrantedStartsCamera() {
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera");
        String[] camera = {Manifest.permission.CAMERA};
        two.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        two.onRequestPermissionsResult(2, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // Both denial codes and an empty grant array must start nothing.
        two.onRequestPermissionsResult(1, camera, new int[0]);
        assertNull(shadowOf(two).getNextStartedActivity());

        // A grant on request code 1 opens the camera chooser, aimed at the one app that answers
        // the capture intent.
        two.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(two).getNextStartedActivity();
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, target.getAction());
        assertEquals("other.camera", target.getPackage());
    }
}
