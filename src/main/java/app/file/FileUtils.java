/*
 * Deletes, creates and reads files and directories, and joins path strings. Deletion goes through
 * delete(File), which sends plain files to deleteFile and directories to deleteDirectory.
 * deleteDirectory calls delete on each child path, so whole trees are removed depth first. Writing
 * goes from writeBytesToFile into copyStreamToFile, which first removes whatever sits at the
 * target path, then creates its parent directories, and only then opens the output file.
 */
package app.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.sdk.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    public static void delete(@NonNull String path) throws IOException {
        delete(new File(path));
    }

    /**
     * Missing paths and directories are left alone; only an existing plain file is removed, and a
     * refused delete becomes an IOException.
     */
    public static void deleteFile(@NonNull File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            return;
        }
        if (!file.delete()) {
            throw new IOException(String.format("delete \"%s\" failed", file.getAbsoluteFile()));
        }
    }

    public static void createParentDirs(File file) throws IOException {
        if (file == null) {
            return;
        }
        String parent = file.getParent();
        if (parent == null) {
            // a path without a parent lies in the current directory
            return;
        }
        mkdirs(parent);
    }

    /**
     * Both the platform separator and a backslash count, so on Android either '/' or '\\' is
     * accepted.
     */
    public static boolean isSeparator(char c) {
        return (c == File.separatorChar) || (c == '\\');
    }


    public static void mkdirs(String path) throws IOException {
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            return;
        }
        // File.mkdirs also returns false when the path already exists as a plain file, so that
        // case throws here too.
        if (!folder.mkdirs()) {
            throw new IOException(String.format("mkdirs for \"%s\" failed", folder));
        }
    }

    public static void deleteDirectory(File folder) throws IOException {
        if (folder.exists()) {
            if (folder.isDirectory()) {
                String[] subElements = folder.list();
                if (subElements != null) {
                    for (String sub : subElements) {
                        // Each child goes back through delete, which recurses into subdirectories,
                        // so the folder is empty before its own delete below.
                        delete(FileUtils.joinPaths(folder.getAbsolutePath(), sub));
                    }
                }
                if (!folder.delete()) {
                    throw new IOException(String.format("delete \"%s\" failed", folder.getAbsoluteFile()));
                }
                return;
            }
            throw new IOException(String.format("\"%s\" is not folder", folder.getAbsoluteFile()));
        }
    }

    /**
     * Parent must be non-empty once any non-blank child is appended, since charAt reads its last
     * character. Example: ("/a", " /b", "", "c") trims " /b" to "/b", strips one leading separator
     * to "b", adds '/' after 'a' and ends as "/a/b/c"; the empty child is skipped. Only one
     * leading separator is stripped, so "//b" still leaves "/b".
     */
    @NonNull
    public static String joinPaths(@NonNull String parent, String... child) {
        StringBuilder sb = new StringBuilder(parent);
        for (String sub : child) {
            String trimmed = sub.trim();
            if (TextUtils.isEmpty(trimmed)) {
                continue;
            }
            if (isSeparator(trimmed.charAt(0))) {
                trimmed = trimmed.substring(1);
            }
            if (TextUtils.isEmpty(trimmed)) {
                continue;
            }

            char lastChar = sb.charAt(sb.length() - 1);
            if (!isSeparator(lastChar)) {
                //is not separator
                sb.append(File.separatorChar);
            }
            sb.append(trimmed);
        }
        return sb.toString();
    }

    public static void delete(@NonNull File element) throws IOException {
        if (!element.exists()) {
            return;
        }
        if (!element.isDirectory()) {
            deleteFile(element);
        } else {
            deleteDirectory(element);
        }
    }

    public static void copyStreamToFile(@NonNull InputStream in, @NonNull String filePath)
            throws IOException {
        FileOutputStream out = null;
        try {
            // Any existing file or directory tree at the target is removed first, so the new
            // content fully replaces it.
            delete(filePath);
            createParentDirs(new File(filePath));
            out = new FileOutputStream(filePath);
            StreamUtils.copy(in, out);
        } finally {
            StreamUtils.flushAndClose(out);
        }
    }

    public static void writeBytesToFile(@NonNull byte[] data, @NonNull String filePath)
            throws IOException {
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(data);
            copyStreamToFile(bais, filePath);
        } finally {
            StreamUtils.closeQuietly(bais);
        }
    }

    @NonNull
    public static byte[] readBytes(@NonNull String filePath) throws IOException {
        File file = new File(filePath);
        // Existence and readability are checked up front so the IOException names the specific
        // cause.
        if (!file.exists()) {
            throw new IOException(String.format("\"%s\" not exists", filePath));
        }
        if (!file.canRead()) {
            throw new IOException(String.format("\"%s\" not readable", filePath));
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return StreamUtils.readBytes(fis);
        } finally {
            StreamUtils.closeQuietly(fis);
        }
    }
}
