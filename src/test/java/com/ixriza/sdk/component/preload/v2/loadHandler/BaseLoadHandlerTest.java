/*
 * Builds a BaseLoadHandler over a temporary cache directory and writes template files until
 * isTemplateAvailable turns true. It then checks the exact URL that loadHtml builds and that the
 * WebView received it. A second call shows that a colour and version already in the base URL are
 * kept and not added again.
 */
package com.ixriza.sdk.component.preload.v2.loadHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/** The H5 page URL built from the cached template (colour, version) and the page's query. */
@RunWith(RobolectricTestRunner.class)
public class BaseLoadHandlerTest {

    @Test
    public void urlCarriesTheQueryAppTheTemplateColourAndVersion() throws IOException {
        // Template files go in a "Template" subdirectory, and version.json goes in the cache root.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "h5-faq");
        File template = new File(cache, "Template");
        template.mkdirs();
        // The second argument shows up in the URL as appId=100001, and the overridden extra query
        // follows it.
        BaseLoadHandler handler = new BaseLoadHandler(cache.getPath(), "100001", false) {
            @Override
            public String getExtraQuery() {
                return "from=game";
            }
        };
        // An empty Template directory is not enough to count as available.
        assertFalse(handler.isTemplateAvailable());
        write(new File(template, "index.html"), "<html></html>");
        // Colours are keyed by app id, and "#a1c" comes out as innerBgColor=aa11cc, with the hash
        // dropped and each digit doubled.
        write(new File(template, "mainfest.json"), "{\"bgColors\":{\"100001\":\"#a1c\"}}");
        // The "version" value 7 is appended as jdVersion=7.
        write(new File(cache, "version.json"), "{\"business\":\"2\",\"version\":\"7\"}");
        assertTrue(handler.isTemplateAvailable());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(page);
        page.setContentView(web);

        // The query parts are joined with "&" after ENV=beta, and the null last argument becomes
        // titleHeight=0.
        String url = handler.loadHtml(web, "https://h5.example/faq?", Arrays.asList("a=1", "b=2"), "zh", 24, null);
        assertEquals("https://h5.example/faq?lang=zh&safeAreaTop=24&titleHeight=0&ENV=beta&a=1&b=2"
                + "&appId=100001&from=game&innerBgColor=aa11cc&jdVersion=7", url);
        GameRun.idle(100);
        // After idling, the same URL reached the WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // a colour and a version already in the page's URL are not added again
        String given = handler.loadHtml(web, "https://h5.example/faq/?innerBgColor=fff&yscVersion=3&", null, "en", null, 8);
        assertEquals("https://h5.example/faq/?innerBgColor=fff&yscVersion=3&lang=en&safeAreaTop=0&titleHeight=8"
                + "&ENV=beta&&appId=100001&from=game", given);
    }

    /**
     * try-with-resources closes the writer, and FileWriter writes in the platform default charset.
     */
    private static void write(File file, String text) throws IOException {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
