package com.ixriza.sdk.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.stubs.backend.BackendStandIn;
import com.ixriza.testing.GameRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Job 39: an H5 resource update, compare (built-in template copied, local versions sent) →
 * download → unzip → write → version.json: a full package replaces the template, a delta one merges
 * into it, a package that fails its MD5 leaves its template alone; deleteH5Files removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTest {

    private static final String FAQ = "https://h5.example/faq/";
    private static final String COMMUNITY = "https://h5.example/community/";

    @Test
    public void fullThenDeltaUpdateWhileAFailedPackageKeepsItsTemplate() throws Exception {
        GameRun.start();
        BackendStandIn.reset();
        File faq = template(FAQ);

        byte[] full = zip("index.html", "v5", "app.js", "js5");
        BackendStandIn.files.put("/files/faq-5.zip", full);
        answer(resource("2", "5", "faq-5.zip", md5(full), false));
        ResourceManager.fetchFile("2", faq.getPath());
        GameRun.until(() -> read(new File(faq.getParentFile(), "version.json")).contains("\"5\""), 15000);
        assertEquals("v5", read(new File(faq, "index.html")));
        assertEquals("js5", read(new File(faq, "app.js")));
        // the built-in template's version went to the server
        String sent = URLDecoder.decode(BackendStandIn.requestsTo("resource/fetchResource").get(0).text(), "UTF-8");
        assertTrue(sent, sent.contains("\"business\":\"2\",\"version\":\"0\""));

        byte[] delta = zip("index.html", "v6");
        BackendStandIn.files.put("/files/faq-6.zip", delta);
        answer(resource("2", "6", "faq-6.zip", md5(delta), true),
                resource("3", "2", "community-2.zip", "not-its-md5", false));
        BackendStandIn.files.put("/files/community-2.zip", zip("index.html", "c2"));
        HashMap<String, String> faqUrl = new HashMap<>();
        faqUrl.put("2", FAQ);
        HashMap<String, String> communityUrl = new HashMap<>();
        communityUrl.put("3", COMMUNITY);
        ResourceManager.fetchH5Files(Arrays.asList(faqUrl, communityUrl));
        GameRun.until(() -> read(new File(faq.getParentFile(), "version.json")).contains("\"6\""), 15000);
        assertEquals("v6", read(new File(faq, "index.html")));
        assertEquals("js5", read(new File(faq, "app.js")));
        File community = template(COMMUNITY);
        assertTrue(read(new File(community, "index.html")).contains("community"));
        assertTrue(read(new File(community.getParentFile(), "version.json")).contains("\"0\""));

        ResourceManager.deleteH5Files(FAQ);
        GameRun.until(() -> !faq.getParentFile().exists(), 5000);
        assertFalse(faq.getParentFile().exists());
    }

    /** Where fetchH5Files keeps a page's template: md5 of its scheme, host and path. */
    private static File template(String url) throws Exception {
        Uri uri = Uri.parse(url);
        String key = md5((uri.getScheme() + uri.getHost() + uri.getPath()).getBytes(StandardCharsets.UTF_8));
        return new File(IxriZaCore.getApplication().getCacheDir(), "v2Preload/" + key + "/Template");
    }

    private static void answer(JSONObject... resources) throws Exception {
        JSONObject version = new JSONObject().put("url", "http://127.0.0.1:" + BackendStandIn.PORT + "/files")
                .put("burl", "").put("res", new JSONArray(Arrays.asList(resources)));
        BackendStandIn.sdkData.put("resource/fetchResource", version.toString());
    }

    private static JSONObject resource(String business, String version, String path, String md5, boolean delta)
            throws Exception {
        return new JSONObject().put("business", business).put("version", version).put("resource",
                new JSONObject().put("path", path).put("md5", md5).put("isDelt", delta));
    }

    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }
}
