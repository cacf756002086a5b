/*
 * Copies bundled asset data files into a valbeza folder under the app cache directory and hands
 * their paths to TransitReport. copyAssetsToCacheDir resolves the folder, creating it if needed,
 * and initAssetFiles then extracts the two data files. It passes the folder and both file paths to
 * TransitReport.configure. A file that is already in the folder is reused, so each file is copied
 * only when it is missing.
 */
package com.valbeza.common;

import app.astro.TransitReport;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件拷贝帮助类: 从Asset拷贝出用到的数据文件到缓存目录
 */
public class AssetFileCache {

    public static void initAssetFiles(Context context, String valbezaCacheDir) {
        String ephemerisPath = extractAssetFile(context, valbezaCacheDir, "j1820.dat");
        String configPath = extractAssetFile(context, valbezaCacheDir, "f1820.dat");
        TransitReport.configure(valbezaCacheDir, ephemerisPath, configPath);
    }

    /**
     * 把Asset中的数据文件拷贝到缓存目录, 并把它们的路径交给TransitReport.
     */
    public static void copyAssetsToCacheDir(Context context) {
        String valbezaCacheDir = getValbezaCacheDir(context);
        initAssetFiles(context, valbezaCacheDir);
    }

    /**
     * Returns the cached file's absolute path whether or not the copy succeeded; I/O errors are
     * only printed and are not thrown.
     */
    public static String extractAssetFile(Context context, String valbezaCacheDir, String fileName) {
        File outCacheFile = new File(valbezaCacheDir + "/" + fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            // A file that already exists is left as it is, and only a missing file is opened from
            // assets and copied.
            if (!outCacheFile.exists()) {
                in = context.getAssets().open(fileName);
                outCacheFile = new File(valbezaCacheDir, fileName);
                // The copy takes the file's name only once it is whole, so a copy cut short is
                // made again on the next run.
                File partFile = new File(valbezaCacheDir, fileName + ".part");
                out = new FileOutputStream(partFile);
                copyStream(in, out);
                out.flush();
                out.close();
                partFile.renameTo(outCacheFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outCacheFile.getAbsolutePath();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and closes neither stream; the caller
     * closes them.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int size = 0;
        while ((size = in.read(buffer)) != -1) {
            out.write(buffer, 0, size);
        }
    }

    /**
     * mkdirs runs only when the folder is missing, and the path is returned even if creating the
     * folder fails.
     */
    public static String getValbezaCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        File valbezaCacheDir = new File(cacheDir.getAbsolutePath() + "/valbeza");
        if (!valbezaCacheDir.exists()) {
            valbezaCacheDir.mkdirs();
        }
        return valbezaCacheDir.getAbsolutePath();
    }
}
