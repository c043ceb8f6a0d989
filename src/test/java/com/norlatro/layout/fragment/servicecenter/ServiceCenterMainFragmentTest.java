package com.norlatro.layout.fragment.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.login.LoginSteps;
import com.norlatro.layout.widget.gif.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.Keys;
import stubserver.MixLoginApi;
import stubserver.MixServiceApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterMainFragmentTest {

    private Float$TransPluginActivity centre;

    /**
     * The service tab shows the platform's customer service by its type: the work-order page with
     * the player's parameters encrypted (0), the online service page (1), the e-mail address to
     * copy (2), the QR code saved as a screenshot (3). The type is read at each login.
     */
    @Test
    public void serviceTabShowsTheServiceByItsType() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        MixLoginApi.addUser("svc01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("svc01", "pass1234");

        centre = ServiceSteps.tab(game, "客服");
        View work = UserCentreSteps.page(centre);
        WebView web = ServiceSteps.find(work, WebView.class);
        String url = web.getUrl();
        assertTrue(url, url.startsWith(StubServer.BASE + "h5/sdkWorkOrder.html/customers?sign="));
        String sign = Keys.decrypt(url.substring(url.indexOf("sign=") + 5), Keys.INFO_KEY, Keys.INFO_IV);
        assertTrue(sign, sign.contains("&playerAccount=svc01&") && sign.endsWith("&dotTag=0"));
        assertTrue(Device.browse(web).contains("玩家 svc01"));
        UserCentreSteps.sees(() -> work, "客服中心");
        // the page's file field: the file comes from the device's file manager through SelectFileUtil
        ServiceSteps.installApp(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) uris -> chosen[0] = uris, files("*/*"));
        Device.pump(300);
        File log = ServiceSteps.photo("order.jpg");
        ServiceSteps.pick(centre, Intent.ACTION_GET_CONTENT, log);
        assertEquals(Uri.fromFile(log), chosen[0][0]);

        MixServiceApi.serviceType = "1";
        web = ServiceSteps.find(relogin(game), WebView.class);
        assertEquals(StubServer.BASE + "h5/kefu", web.getUrl());
        assertTrue(Device.browse(web).contains("有什么可以帮您"));

        MixServiceApi.serviceType = "2";
        View email = relogin(game);
        UserCentreSteps.sees(() -> email, MixServiceApi.EMAIL);
        UserCentreSteps.tap(() -> email, "复制");
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MixServiceApi.EMAIL, clip.getPrimaryClip().getItemAt(0).getText().toString());

        MixServiceApi.serviceType = "3";
        View qr = relogin(game);
        GifView code = ServiceSteps.find(qr, GifView.class);
        assertTrue("QR code loaded", Device.waitFor(() -> code.getDrawable() != null, 10000));
        UserCentreSteps.tap(() -> qr, "保存二维码");
        assertTrue(Device.waitFor(() -> "(MixSDK)已保存至相册".equals(Device.toast()), 5000));
        assertTrue("screenshot in the gallery", shadowOf(game.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
    }

    /** Logs out and in again (the service data is read at login) and opens the service tab. */
    private View relogin(GameActivity game) {
        centre.finish();
        game.logout();
        Device.pump(500);
        LoginSteps.login(game, "svc01", "pass1234");
        centre = ServiceSteps.tab(game, "客服");
        return UserCentreSteps.page(centre);
    }

    /** What a page's file field accepts. */
    private static WebChromeClient.FileChooserParams files(String accept) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{accept}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }
}
