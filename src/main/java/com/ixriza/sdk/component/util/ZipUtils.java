/*
 * Compression helpers: extracting a zip archive into a folder, with a path check on every entry,
 * and gzip-compressing a string in memory.
 */
package com.ixriza.sdk.component.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /** Unzips the archive into the folder; entries that would leave the folder are refused. */
    public static void UnZipFolder(String zipFile, String outPath) throws IOException {
        File out = new File(outPath);
        // The trailing separator stops a sibling folder with the same prefix from passing: with
        // root /data/out/, a target of /data/outside/x fails the check.
        String root = out.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(out, entry.getName());
                // Canonical paths resolve .. and links, so an entry such as ../a.txt lands outside
                // root and aborts the whole extraction; files already written stay on disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list a file without a
                // directory entry before it.
                target.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(target)) {
                    int n;
                    // zin.read returns -1 at the end of the current entry, so this loop copies
                    // exactly one entry.
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    public static byte[] gzipCompress(String text) {
        // Null in, null out; null is also returned after an IOException.
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        // Read only after the try block has closed the gzip stream, which writes the gzip trailer;
        // reading earlier would give incomplete data.
        return bytes.toByteArray();
    }
}
