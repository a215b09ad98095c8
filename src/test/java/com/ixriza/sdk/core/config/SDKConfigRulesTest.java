/*
 * Tests the two boot rules read from application state. The first is the HTTP environment: a value
 * saved in the player-prefs file wins, and without it the package name decides. The second is
 * SDKConfigManager.init over an asset set that holds only the given config text. withConfig builds
 * a one-entry zip in a temporary folder and adds it to a new AssetManager by reflection. It then
 * hands back the application context with only getAssets replaced, so each init sees just that
 * config. The error test ends by starting the logger and waiting for the two failed inits to
 * appear as rows in the log database.
 */
package com.ixriza.sdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.logger.LogEntity;
import com.ixriza.sdk.component.logger.db.LoggerDao;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.util.LogSDKInfoProvider;
import com.ixriza.sdk.entry.IxriZaApplication;
import com.ixriza.testing.GameRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Boot rules: the environment choice and the config asset's errors. */
@RunWith(RobolectricTestRunner.class)
public class SDKConfigRulesTest {

    /**
     * Holds the fake asset zips; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void environmentComesFromThePrefsKeyThenThePackageName() {
        // With no saved value, the environment starts as RELEASE.
        assertEquals(OneMTSDKHttpEnvironment.RELEASE, IxriZaCore.getHttpEnvironment());
        // Each pair is the saved prefs value followed by the enum name it must produce.
        String[][] cases = {{"debug", "DEBUG"}, {"beta", "BETA"}, {"prod", "RELEASE"}};
        for (String[] c : cases) {
            // The prefs file name is the package name plus ".v2.playerprefs"; commit writes
            // synchronously, so initEnvironment reads the new value.
            app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit()
                    .putString(IxriZaApplication.envKey, c[0]).commit();
            IxriZaApplication.initEnvironment(app);
            assertEquals(c[1], IxriZaCore.getHttpEnvironment().name());
        }
        // Only the package name changes. The prefs file name is built from it, so the lookup hits
        // a different, empty file, and the "prod" saved above is not seen.
        Context testGame = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.testgame";
            }
        };
        // With no saved value, this package name leads to BETA.
        IxriZaApplication.initEnvironment(testGame);
        assertEquals(OneMTSDKHttpEnvironment.BETA, IxriZaCore.getHttpEnvironment());
    }

    @Test
    public void aMissingConfigOrOneWithoutModulesStopsTheStartWithALoggedError() throws Exception {
        // IllegalArgumentException is caught before RuntimeException. A missing asset therefore
        // has to fail with some other runtime exception, one whose message names the config file.
        try {
            SDKConfigManager.init(withConfig(null));
            fail("no config asset");
        } catch (IllegalArgumentException e) {
            fail("a missing file is a load failure");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("onemt-sdk-config.json"));
        }
        try {
            // A config with appInfo but no modules key is refused with IllegalArgumentException
            // that names the file.
            SDKConfigManager.init(withConfig("{\"appInfo\":{\"appId\":\"7\"}}"));
            fail("no modules");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("onemt-sdk-config.json"));
        }
        // an empty modules list is a config; it has no routes
        SDKConfigManager.init(withConfig("{\"modules\":[]}"));
        assertTrue(SDKConfigManager.getCurrentModulesInitRouterPathList().isEmpty());

        // The two refused inits above must each leave one row containing "SDKConfigManager|init".
        // The wait allows up to 5 s for the logger to write them.
        IxriZaLogger.init(app, new LogSDKInfoProvider());
        assertTrue(GameRun.until(() -> {
            int found = 0;
            for (LogEntity row : LoggerDao.getInstance(app).queryHead(1, null, 50)) {
                if (row.data.contains("SDKConfigManager|init")) found++;
            }
            return found == 2;
        }, 5000));
    }

    /** The app's context with only this config text among its assets (none when null). */
    private Context withConfig(String json) throws Exception {
        // The zip entries sit under "assets/", the prefix AssetManager reads assets from.
        File apk = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // With no config text, an unrelated entry is written instead, so the asset path stays
            // valid but the config file is absent.
            zip.putNextEntry(new ZipEntry(json == null ? "assets/other.json" : "assets/" + SdkConfigReader.CONFIG_FILE));
            zip.write((json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // A fresh AssetManager takes only the zip's assets, not the app's, so the real config
        // cannot leak in.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
