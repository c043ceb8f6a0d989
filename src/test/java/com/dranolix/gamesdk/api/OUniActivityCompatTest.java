package com.dranolix.gamesdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: the start asks for ouni_permission.info's list, one request at a time. */
@RunWith(RobolectricTestRunner.class)
public class OUniActivityCompatTest {

    @Test
    public void theStartAsksForTheListedPermissionsOneRequestAtATime() {
        GameActivity game = Device.launch(GameActivity.class, new Intent());
        PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // the game's activity made again while the first request is open: its request waits
        GameActivity again = Device.launch(GameActivity.class, new Intent());
        assertNull(shadowOf(again).getLastRequestedPermission());
        ReflectionHelpers.setField(game, "mHasCurrentPermissionsRequest", false); // as the system's answer does
        Device.answerPermissions(game, false);
        PermissionsRequest next = shadowOf(game).getLastRequestedPermission();
        assertNotSame(asked, next);
        assertEquals(asked.requestCode, next.requestCode);
        assertArrayEquals(asked.requestedPermissions, next.requestedPermissions);

        // a request made while that queued one is open waits as well
        assertNull(shadowOf(Device.launch(GameActivity.class, new Intent())).getLastRequestedPermission());
    }
}
