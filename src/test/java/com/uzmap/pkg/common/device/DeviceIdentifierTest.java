/*
 * Robolectric tests of DeviceIdentifier.getDeviceId. Before each test a private static cache is
 * cleared by reflection. The tests then seed the system Android ID, the "device_id" preference in
 * "UzAppStorage" and, in one case, an IMEI with READ_PHONE_STATE granted. They check which value
 * is returned and which is persisted. The IMEI takes precedence. Without it, the Android ID is
 * saved and reused, and a stored id like "0:0:0:0" gives way to a fresh Android ID.
 */
package com.uzmap.pkg.common.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Setting the static field to null drops any id an earlier call cached, so each test's
        // result depends only on the settings and preferences it writes itself.
        Field cache = DeviceIdentifier.class.getDeclaredField("cachedDeviceId");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /**
     * Reads back what getDeviceId persisted, from the same file and key the second test seeds;
     * null means nothing was written.
     */
    private String stored() {
        return app.getSharedPreferences("UzAppStorage", Context.MODE_PRIVATE).getString("device_id", null);
    }

    @Test
    public void withoutImeiTheAndroidIdIsStoredAndTheStoredIdWins() {
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2c3d4");
        assertEquals("a1b2c3d4", DeviceIdentifier.getDeviceId(app));
        assertEquals("a1b2c3d4", stored());

        // The cache is not reset between these two calls, so the unchanged "a1b2c3d4" could come
        // from the static cache or the stored preference; either way a new Android ID is ignored.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "e5f6a7b8");
        assertEquals("a1b2c3d4", DeviceIdentifier.getDeviceId(app));
    }

    @Test
    public void aStoredIdOfOneRepeatedCharacterIsReplaced() {
        // commit() writes synchronously, so the seeded value is in place before getDeviceId reads
        // it.
        app.getSharedPreferences("UzAppStorage", Context.MODE_PRIVATE).edit().putString("device_id", "0:0:0:0").commit();
        Settings.Secure.putString(app.getContentResolver(), "android_id", "9f8e7d6c");
        assertEquals("9f8e7d6c", DeviceIdentifier.getDeviceId(app));
        assertEquals("9f8e7d6c", stored());
    }

    @Test
    public void theImeiComesFirstAndIsCached() {
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2c3d4");
        // The IMEI is only readable with READ_PHONE_STATE granted, and the Android ID is also set
        // so the test can show the IMEI wins over it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        assertEquals("860000000000001", DeviceIdentifier.getDeviceId(app));

        // Denying the permission after the first call shows the second answer comes from the cache
        // rather than a new TelephonyManager read.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", DeviceIdentifier.getDeviceId(app));
    }
}
