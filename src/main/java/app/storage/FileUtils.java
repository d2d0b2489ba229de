/*
 * Static helpers for local files built on java.io.File: existence and type checks, whole-file
 * reads, writes that replace any existing target, recursive deletion, directory creation, zip
 * extraction and path joining. Deletion is mutually recursive: deletePath passes the File to
 * deleteRecursively, which deletes a plain file directly or calls deleteDirectory, and that
 * deletes each child through deletePath before removing the emptied folder. Writes go through
 * writeStream, which clears the target and creates its parent folders first. Failures surface as
 * IOException naming the path.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.Nonnull;

public final class FileUtils {

    /**
     * Resolves parts under the getCacheDir folder by joinPath rules; neither the file nor its
     * folders are created.
     */
    @NonNull
    public static File buildCacheFile(@NonNull Context context, String... parts) {
        File cacheDir = getCacheDir(context);
        return new File(joinPath(cacheDir.getAbsolutePath(), parts));
    }

    /**
     * Existence and readability are checked first so the IOException names the cause; the stream
     * is closed even when reading fails.
     */
    @NonNull
    public static byte[] readBytes(@NonNull String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new IOException(String.format("\"%s\" not exists", filePath));
        }
        if (!file.canRead()) {
            throw new IOException(String.format("\"%s\" not readable", filePath));
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return StreamUtils.readAllBytes(fis);
        } finally {
            StreamUtils.closeQuietly(fis);
        }
    }

    public static boolean isExistingFile(@NonNull String path) {
        File f = new File(path);
        return f.exists() && f.isFile();
    }

    /**
     * 可删除目录树
     */
    public static void deletePath(@NonNull String path) throws IOException {
        deleteRecursively(new File(path));
    }

    /**
     * 删除单个文件，如果目标是目录，跳过
     */
    public static void deleteFile(@NonNull File file) throws IOException {
        if (!file.exists() || file.isDirectory()) {
            return;
        }
        if (!file.delete()) {
            throw new IOException(String.format("delete \"%s\" failed", file.getAbsoluteFile()));
        }
    }

    public static boolean isDirectory(@NonNull String path) {
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    /**
     * Accepts a backslash on every platform as well as the platform separator, so joinPath treats
     * both alike.
     */
    public static boolean isSeparator(char ch) {
        return ch == File.separatorChar || ch == '\\';
    }

    /**
     * An existing directory is a no-op; a plain file at path makes mkdirs return false, which
     * becomes an IOException.
     */
    public static void ensureDirectory(String path) throws IOException {
        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            return;
        }
        if (!f.mkdirs()) {
            throw new IOException(String.format("mkdirs for \"%s\" failed", f));
        }
    }

    public static boolean isExistingDirectory(@NonNull String path) {
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    /**
     * Entries are extracted in zip order; an entry that would land outside unZipDir stops
     * extraction with an IOException and leaves earlier entries on disk.
     */
    public static void unzip(@NonNull String zipFile, @NonNull String unZipDir) throws IOException {
        File file = new File(zipFile);
        if (!file.exists() || file.isDirectory()) {
            throw new IOException(String.format("%s invalid", zipFile));
        }
        ZipFile zf = null;
        try {
            zf = new ZipFile(file, ZipFile.OPEN_READ);
            String canonicalUnZipDir = new File(unZipDir).getCanonicalPath();
            Enumeration<? extends ZipEntry> entryEnum = zf.entries();
            while (entryEnum.hasMoreElements()) {
                ZipEntry zipEntry = entryEnum.nextElement();
                String zipEntryName = zipEntry.getName();
                String targetFilePath = FileUtils.joinPath(unZipDir, zipEntryName);
                // Example: unZipDir "/data/out" and entry "../x" join to "/data/out/../x", whose
                // canonical form "/data/x" lacks the "/data/out/" prefix, so the entry is
                // rejected.
                if (!isInsideDirectory(canonicalUnZipDir, targetFilePath)) {
                    throw new IOException(String.format("zip entry \"%s\" is outside of \"%s\"",
                            zipEntryName, unZipDir));
                }
                if (zipEntry.isDirectory()) {
                    FileUtils.ensureDirectory(targetFilePath);
                    continue;
                }
                // writeStream deletes an existing target first and creates missing parent folders,
                // so a file entry works even when the zip lists no entry for its directory.
                InputStream inputStream = zf.getInputStream(zipEntry);
                FileUtils.writeStream(inputStream, targetFilePath);
            }
        } finally {
            if (zf != null) {
                zf.close();
            }
        }
    }

    /**
     * Compares canonical forms, so ".." segments are resolved first. A separator is added before
     * the prefix test so a sibling such as "/data/outside" does not match "/data/out"; the
     * directory itself counts as inside.
     */
    private static boolean isInsideDirectory(@NonNull String canonicalDir, @NonNull String path)
            throws IOException {
        String canonicalPath = new File(path).getCanonicalPath();
        if (canonicalPath.equals(canonicalDir)) {
            return true;
        }
        String prefix = canonicalDir.endsWith(File.separator)
                ? canonicalDir : canonicalDir + File.separator;
        return canonicalPath.startsWith(prefix);
    }

    @NonNull
    public static String readString(@NonNull String path) throws IOException {
        return new String(readBytes(path), "utf-8");
    }

    /**
     * Leaves an empty directory at path. An existing plain file at path is not deleted, so mkdirs
     * then fails and an IOException follows.
     */
    public static void recreateDirectory(String path) throws IOException {
        if (isDirectory(path)) {
            deletePath(path);
        }
        // 上面删除目录成功后或者文件下本身就不存在
        if(!new File(path).mkdirs()) {
            throw new IOException(String.format("mkdirs for \"%s\" failed", path));
        }
    }

    public static boolean exists(@NonNull String path) {
        return new File(path).exists();
    }

    public static void deleteRecursively(@NonNull File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            deleteFile(file);
            return;
        }
        
        deleteDirectory(file);
    }

    /**
     * The initial delete also removes a whole directory tree sitting at targetFilePath. Only the
     * output stream is closed here; the caller still owns is.
     */
    public static void writeStream(@NonNull InputStream is, @NonNull String targetFilePath)
            throws IOException {
        FileOutputStream fos = null;
        try {
            // 先删除已存在的目标
            deletePath(targetFilePath);
            // 目标文件所在目录未必是已存在的
            ensureParentDirectory(new File(targetFilePath));
            fos = new FileOutputStream(targetFilePath); // create if not exists
            StreamUtils.copyStream(is, fos);
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

    public static void writeBytes(@NonNull byte[] data,
            @NonNull String targetPath) throws IOException {
        ByteArrayInputStream bis = null;
        try {
            bis = new ByteArrayInputStream(data);
            writeStream(bis, targetPath);
        } finally {
            StreamUtils.closeQuietly(bis);
        }
    }

    public static void ensureParentDirectory(File file) throws IOException {
        if (file == null) {
            return;
        }
        FileUtils.ensureDirectory(file.getParent());
    }

    /**
     * Adds only direct children of folder, not deeper levels; pass null for either collection to
     * skip that kind.
     */
    public static void listFilesInto(File folder, @Nullable Collection<File> files,
            @Nullable Collection<File> folders) {
        if (!isExistingDirectory(folder.toString())) {
            return;
        }
        if (files == null && folders == null) {
            return;
        }
        File[] listFiles = folder.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return;
        }
        for (File ele : listFiles) {
            if (ele.isDirectory()) {
                if (folders != null) {
                    folders.add(ele);
                }
            } else {
                if (files != null) {
                    files.add(ele);
                }
            }
        }
    }

    /**
     * Children go first because File.delete removes only empty directories; a failure on any child
     * throws and stops the walk.
     */
    public static void deleteDirectory(File folder) throws IOException {
        if (!folder.exists()) {
            return;
        }
        if (!folder.isDirectory()) {
            throw new IOException(String.format("\"%s\" is not folder", folder.getAbsoluteFile()));
        }
        String[] elements = folder.list();
        if (elements != null) {
            for (String ele : elements) {
                deletePath(joinPath(folder.getAbsolutePath(), ele));
            }
        }
        if (!folder.delete()) {
            throw new IOException(String.format("delete \"%s\" failed", folder.getAbsoluteFile()));
        }
    }

    /**
     * Prefers the external cache folder and falls back to a private app directory from
     * Context.getDir when that is null; the returned child folder is not created here.
     */
    @Nonnull
    public static File getCacheDir(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getDir("com.obrilor.toolkits.android._external", Context.MODE_PRIVATE);
        }
        return new File(cacheDir, ".com.obrilor.toolkits.android.test");
    }

    /**
     * Trims each child, strips one leading separator and skips empty results, adding a separator
     * only when the text so far does not end with one. Example: ("/a/", " /b", "", "c") gives
     * "/a/b/c". folderName must be non-empty when any child is non-empty, since its last character
     * is read.
     */
    @NonNull
    public static String joinPath(@NonNull String folderName, String... childNames) {
        StringBuilder stringBuilder = new StringBuilder(folderName);
        for (String childName : childNames) {
            childName = childName.trim();
            if (TextUtils.isEmpty(childName)) {
                continue;
            }
            char firstChar = childName.charAt(0);
            // 去除首字母路径分割符
            if (isSeparator(firstChar)) {
                childName = childName.substring(1);
            }
            // 避免过滤空后被处理
            if (TextUtils.isEmpty(childName)) {
                continue;
            }
            char lastChar = stringBuilder.charAt(stringBuilder.length() - 1);
            if (!isSeparator(lastChar)) {
                stringBuilder.append(File.separatorChar);
            }
            stringBuilder.append(childName);
        }
        return stringBuilder.toString();
    }
}
