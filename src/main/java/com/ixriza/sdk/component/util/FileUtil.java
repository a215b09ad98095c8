/*
 * Deletes, copies, renames and hashes files through java.io.File and java.nio.file. Deletion
 * reports failure only through its boolean, while copy and rename throw IOException.
 */
package com.ixriza.sdk.component.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

public final class FileUtil {

    private FileUtil() {
    }

    public static boolean delete(String path) {
        File file = new File(path);
        // A path that does not exist counts as deleted and gives true.
        return !file.exists() || file.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    /** Deletes the directory with everything in it. */
    public static boolean deleteDir(File dir) {
        // When dir is a plain file listFiles gives null and the file itself is deleted. Children
        // go depth first; their failures are not reported, but they leave the directory non-empty,
        // so the final delete returns false.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** Copies the directory tree into destDir; throws when a file cannot be copied. */
    public static void copyDirectory(File srcDir, File destDir) throws IOException {
        // destDir may already exist; same-named files in it are overwritten and other files are
        // kept.
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        File[] children = srcDir.listFiles();
        if (children == null) {
            // listFiles gives null when srcDir is not a directory or cannot be listed.
            throw new IOException("cannot read " + srcDir);
        }
        for (File child : children) {
            File target = new File(destDir, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else {
                Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public static void rename(String oldPath, String newPath) throws IOException {
        // renameTo signals failure only by returning false; it becomes an IOException naming both
        // paths.
        if (!new File(oldPath).renameTo(new File(newPath))) {
            throw new IOException("cannot rename " + oldPath + " to " + newPath);
        }
    }

    /** Lower-case hex MD5 of the file's bytes; null when it cannot be read. */
    public static String calcFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Streams 8192-byte chunks into the digest, so the file is never held in memory whole.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing file, a read error or no MD5 provider all give null.
            return null;
        }
    }
}
