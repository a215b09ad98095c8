/*
 * Tests the H5 resource flow in two parts. The first test calls ResourceManager's fetch methods on
 * a started game, waits until each page's version.json shows built-in version 0, and then deletes
 * one page's files. The second test builds template folders and zip packages in a fresh cache
 * folder. run() passes them in a params map (a Version of resources plus startTime) to the
 * UnZipTask, WriteTask and UpdateVersionTask chain, run blocking. resource() computes each zip's
 * MD5 so the chain can match it, and template() computes where fetchH5Files keeps a page.
 */
package com.ixriza.sdk.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.resourcemanager.net.Resource;
import com.ixriza.sdk.resourcemanager.net.ResourceInfo;
import com.ixriza.sdk.resourcemanager.net.Version;
import com.ixriza.sdk.resourcemanager.task.UnZipTask;
import com.ixriza.sdk.resourcemanager.task.UpdateVersionTask;
import com.ixriza.sdk.resourcemanager.task.WriteTask;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * H5 resources. ResourceManager's compare step puts the built-in package in place and asks
 * the server for newer ones; the request ends on the client (HttpEventListener's hidden charset),
 * so the run stops there. (Under Robolectric only the package's version.json lands: its asset
 * listing gives "Template/index.html" as one name, so that file has no folder to go to.) The steps after a download (unzip → write → version.json) run
 * here on a downloaded package: a full one replaces the template, a delta one merges into it, a
 * resource whose download failed keeps its template.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTest {

    /**
     * template() turns these URLs into folders: the MD5 of scheme, host and path names each page's
     * folder.
     */
    private static final String FAQ = "https://h5.example/faq/";
    private static final String COMMUNITY = "https://h5.example/community/";

    @Test
    public void compareInstallsTheBuiltInPackagesAndDeleteRemovesThem() throws Exception {
        GameRun.start();
        File faq = template(FAQ);
        // One page goes through fetchFile with business "2" and the other through fetchH5Files
        // with a business-to-URL map for "3", so both entry points are covered.
        ResourceManager.fetchFile("2", faq.getPath());
        HashMap<String, String> community = new HashMap<>();
        community.put("3", COMMUNITY);
        ResourceManager.fetchH5Files(Collections.singletonList(community));
        File communityTemplate = template(COMMUNITY);
        // version.json sits beside the Template folder, in the page's own folder, not inside
        // Template.
        File faqVersion = new File(faq.getParentFile(), "version.json");
        File communityVersion = new File(communityTemplate.getParentFile(), "version.json");
        GameRun.until(() -> faqVersion.exists() && communityVersion.exists(), 10000);

        // the built-in packages (version 0) are in place; the check for newer ones ends on the client
        assertEquals("{\"business\":\"2\",\"version\":\"0\"}", read(faqVersion).trim());
        assertEquals("{\"business\":\"3\",\"version\":\"0\"}", read(communityVersion).trim());
        // Reading the file again after idling shows it stays at version 0, since the check for
        // newer packages never completes.
        GameRun.idle(1000);
        assertEquals("{\"business\":\"2\",\"version\":\"0\"}", read(faqVersion).trim());

        // Deleting removes the page's whole folder, the parent of Template, and leaves the other
        // page's files alone.
        ResourceManager.deleteH5Files(FAQ);
        GameRun.until(() -> !faq.getParentFile().exists(), 5000);
        assertFalse(faq.getParentFile().exists());
        assertTrue(communityVersion.exists());
    }

    @Test
    public void fullPackageReplacesDeltaMergesAndAFailedDownloadKeepsItsTemplate() throws Exception {
        // The nanoTime suffix gives each run a fresh root, so files from an earlier run cannot
        // affect the checks.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "res-" + System.nanoTime());
        File faq = new File(root, "faq/Template");
        File community = new File(root, "community/Template");
        write(new File(faq, "index.html"), "v0");
        write(new File(faq, "old.js"), "old");
        write(new File(community, "index.html"), "c0");

        // A full package (delta false) replaces the template: old.js disappears, app.js appears,
        // and the zip itself is removed afterwards.
        File full = zip(new File(root, "faq_5.zip"), "index.html", "v5", "app.js", "js5");
        run(resource("2", "5", full, faq, false));
        assertEquals("v5", read(new File(faq, "index.html")));
        assertEquals("js5", read(new File(faq, "app.js")));
        assertFalse(new File(faq, "old.js").exists());
        assertTrue(read(new File(root, "faq/version.json")).contains("\"version\":\"5\""));
        assertFalse(full.exists());

        File delta = zip(new File(root, "faq_6.zip"), "index.html", "v6");
        // This resource has an empty download path and a placeholder md5, so it stands for a
        // failed download: its template keeps "c0" and no version.json is written for it.
        Resource failed = new Resource("3", "2", new ResourceInfo("c.zip", "md5", false), "", "", community.getPath(), false);
        // A delta package (delta true) merges: index.html is overwritten while app.js from version
        // 5 stays.
        run(resource("2", "6", delta, faq, true), failed);
        assertEquals("v6", read(new File(faq, "index.html")));
        assertEquals("js5", read(new File(faq, "app.js")));
        assertTrue(read(new File(root, "faq/version.json")).contains("\"version\":\"6\""));
        assertEquals("c0", read(new File(community, "index.html")));
        assertFalse(new File(root, "community/version.json").exists());
    }

    /** The chain after the download step, on the downloaded packages. */
    private static void run(Resource... resources) throws InterruptedException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", new Version(Arrays.asList(resources), null, null));
        params.put("startTime", System.currentTimeMillis());
        // Each task takes the one that runs after it, so the order is unzip, then write, then
        // version update; the last task is given null.
        UnZipTask chain = new UnZipTask(new WriteTask(new UpdateVersionTask(null)));
        // runBlocking lets the Java test wait for the suspend function; execute$ixriza_sdk is how
        // an internal Kotlin member appears from Java.
        BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> chain.execute$ixriza_sdk(params, continuation));
    }

    private static Resource resource(String business, String version, File zip, File template, boolean delta)
            throws Exception {
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 hex
        // digits, so a digest starting with byte 0x0a gives "0a…" rather than "a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(Files.readAllBytes(zip.toPath()))));
        return new Resource(business, version, new ResourceInfo(zip.getName(), md5, delta), zip.getPath(), "",
                template.getPath(), false);
    }

    /** Where fetchH5Files keeps a page's template: md5 of its scheme, host and path. */
    private static File template(String url) throws Exception {
        Uri uri = Uri.parse(url);
        // The scheme, host and path are joined with no separators before hashing, for example
        // "https" + host + "/faq/".
        String key = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((uri.getScheme() + uri.getHost() + uri.getPath()).getBytes(StandardCharsets.UTF_8))));
        return new File(IxriZaCore.getApplication().getCacheDir(), "v2Preload/" + key + "/Template");
    }

    private static File zip(File file, String... namesAndTexts) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The arguments are taken in pairs: an even index is an entry name and the following
            // odd index is its text.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return file;
    }

    private static void write(File file, String text) throws IOException {
        // mkdirs creates the Template folders on the first write into them.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) {
        try {
            // A missing file, or one that cannot be read, gives "", so the assertions compare text
            // instead of throwing.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }
}
