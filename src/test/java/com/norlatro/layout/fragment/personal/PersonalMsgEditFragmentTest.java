package com.norlatro.layout.fragment.personal;

import static com.norlatro.layout.activity.UserCentreSteps.byId;
import static com.norlatro.layout.activity.UserCentreSteps.click;
import static com.norlatro.layout.activity.UserCentreSteps.page;
import static com.norlatro.layout.activity.UserCentreSteps.sees;
import static com.norlatro.layout.activity.UserCentreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.login.LoginSteps;
import com.norlatro.layout.widget.selectzoneutils.WheelView;
import com.taltevia.photoalbum_camera.camera.Camera2$PortPluginActivity;
import com.taltevia.photoalbum_camera.crop.ImageCrop$PortPluginActivity;
import com.taltevia.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;
import com.taltevia.photoalbum_camera.photoalbum.util.PhotoAlbumPresense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.MixCenterApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class PersonalMsgEditFragmentTest {

    @Test
    public void editsTheProfileAndUploadsAnAvatarFromTheAlbumAndTheCamera() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photo));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MixLoginApi.addUser("ucprofile01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucprofile01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        sees(() -> page(centre), "ucprofile01");
        click(page(centre), "mixsdk_rlay_head_body");
        sees(() -> page(centre), "个人信息");

        ((EditText) byId(page(centre), "mixsdk_et_nickname")).setText("小明");
        ((EditText) byId(page(centre), "mixsdk_et_email")).setText("xiaoming@example.com");
        click(page(centre), "mixsdk_rlay_item_birthday");
        wheels(45, 5, 14);
        tap(() -> Device.topDialog().getWindow().getDecorView(), "确定");
        sees(() -> page(centre), "1995-06-15");
        assertTrue("address data", Device.waitFor(() -> {
            click(page(centre), "mixsdk_rlay_item_address");
            return Device.topDialog() != null && Device.describe(Device.topDialog()).contains("城市选择");
        }, 5000));
        wheels(2, 1, 2);
        tap(() -> Device.topDialog().getWindow().getDecorView(), "确定");
        sees(() -> page(centre), "广东省-深圳市-南山区");

        // the avatar from the album, cropped and uploaded
        click(page(centre), "mixsdk_rlay_item_head");
        tap(() -> Device.topDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult toAlbum = shadowOf(centre).getNextStartedActivityForResult();
        Activity album = Robolectric.buildActivity(PhotoAlbum$PortPluginActivity.class, toAlbum.intent).setup().get();
        RecyclerView photos = byId(album.getWindow().getDecorView(), "mixsdk_recycleview");
        assertTrue("the album shows the photo", Device.waitFor(() -> photos.getChildCount() == 1, 5000));
        photos.getChildAt(0).performClick();
        ShadowActivity.IntentForResult toCrop = shadowOf(album).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(ImageCrop$PortPluginActivity.class, toCrop.intent).setup().get();
        tap(() -> crop.getWindow().getDecorView(), "确定");
        assertTrue("cropped", Device.waitFor(crop::isFinishing, 5000));
        shadowOf(album).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(centre).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue("uploaded", Device.waitFor(() -> byId(page(centre), "mixsdk_empty_layout").getVisibility() == View.GONE, 10000));

        click(page(centre), "mixsdk_btn_commit");
        assertTrue("saved", Device.waitFor(() -> "小明".equals(MixCenterApi.profileOf("ucprofile01").get("nickname")), 10000));
        Map<String, String> profile = MixCenterApi.profileOf("ucprofile01");
        assertEquals("xiaoming@example.com", profile.get("email"));
        assertEquals("1995-06-15", profile.get("birthday"));
        assertEquals("广东省-深圳市-南山区", profile.get("address"));
        String fromAlbum = profile.get("avatar");
        assertNotNull(MixCenterApi.ossObject(fromAlbum.substring(fromAlbum.indexOf("/oss/") + 5)));
        sees(() -> page(centre), "个人中心 | 小明 | ucprofile01");
        Device.pump(600);

        // a new avatar from the camera (the device's camera app writes the photo where asked)
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.device.camera";
        cameraApp.activityInfo.name = "com.device.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        click(page(centre), "mixsdk_rlay_head_body");
        click(page(centre), "mixsdk_rlay_item_head");
        tap(() -> Device.topDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult toCamera = shadowOf(centre).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(Camera2$PortPluginActivity.class, toCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "jpg",
                shared((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(centre).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue("uploaded", Device.waitFor(() -> byId(page(centre), "mixsdk_empty_layout").getVisibility() == View.GONE, 10000));
        click(page(centre), "mixsdk_btn_commit");
        assertTrue("saved", Device.waitFor(() -> !fromAlbum.equals(MixCenterApi.profileOf("ucprofile01").get("avatar")), 10000));
    }

    /** A folder picked while the first folder's photos still load leaves the album working. */
    @Test
    public void theFolderListWaitsForTheFirstFoldersPhotos() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        File[] photos = {new File(camera, "IMG_0001.jpg"), new File(camera, "IMG_0002.jpg"), new File(shots, "SHOT_0001.jpg")};
        for (File photo : photos) {
            photo.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photos));
        LoginSteps.startGame();
        ActivityController<PhotoAlbum$PortPluginActivity> opening = Robolectric.buildActivity(PhotoAlbum$PortPluginActivity.class).create();
        View screen = opening.get().getWindow().getDecorView();
        synchronized (ReflectionHelpers.getField(opening.get(), "mBitmapList")) { // the camera's photos stay loading
            opening.start().resume().visible();
            ((PhotoAlbumPresense) ReflectionHelpers.getField(opening.get(), "mPhotoAlbumPresense")).getThreadLoadPath().join(5000);
            click(screen, "mixsdk_ll_dir");
            PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (folders != null && folders.isShowing()) {
                tap(folders::getContentView, "Screenshots");
            }
        }
        RecyclerView shown = byId(screen, "mixsdk_recycleview");
        assertTrue("the camera's photos", Device.waitFor(() -> shown.getChildCount() == 2, 5000));
        sees(() -> screen, "Camera");
    }

    /** The file behind the app's FileProvider uri (its paths: files, cache, external). */
    private static File shared(Uri uri) {
        String rest = uri.getPath().substring(uri.getPath().indexOf('/', 1) + 1);
        File[] roots = {Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getCacheDir(),
                RuntimeEnvironment.getApplication().getFilesDir()};
        for (File root : roots) {
            if (new File(root, rest).getParentFile().isDirectory()) {
                return new File(root, rest);
            }
        }
        throw new AssertionError("no file for " + uri);
    }

    /** Turns the open picker's wheels to these rows. */
    private static void wheels(int... rows) {
        ViewGroup container = byId(Device.topDialog().getWindow().getDecorView(), "mixsdk_picker_wheels");
        for (int i = 0; i < rows.length; i++) {
            ((WheelView) container.getChildAt(i)).setCurrentItem(rows[i]);
        }
    }

    /** The device's media store: these photos. */
    static class Gallery extends ContentProvider {
        private final File[] photos;

        Gallery(File... photos) {
            this.photos = photos;
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File photo : photos) {
                cursor.addRow(new Object[]{photo.getAbsolutePath()});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
