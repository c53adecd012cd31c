/*
 * Turns a picked file's Uri into a local path that upload code can read as a File. A file Uri maps
 * straight to its path. A content Uri first tries the media store's data column, and failing that
 * copies the content into the app cache.
 */
package cn.valrolio.zms.module.mine.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择文件返回的 Uri 转成本地文件路径
 */
public class PathUtil {

    /**
     * file: 直接取路径；content: 先取媒体库的 _data 列，没有或读不到时把内容复制到缓存目录（保留原文件名与扩展名）
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already names a path, so no resolver query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback copy name, used when the provider gives no display name.
        String name = "upload";
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column, which the checks below treat as
                // absent.
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                String path = data >= 0 ? cursor.getString(data) : null;
                if (displayName >= 0 && cursor.getString(displayName) != null) {
                    // getName keeps only the last path segment, so a display name such as
                    // "a/b.jpg" is copied as "b.jpg" inside the cache directory.
                    name = new File(cursor.getString(displayName)).getName();
                }
                // The path is used only if it can actually be read; otherwise the content is
                // copied.
                if (path != null && new File(path).canRead()) {
                    cursor.close();
                    return path;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // A later pick with the same name overwrites the earlier copy.
            File file = new File(context.getCacheDir(), name);
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            UploadUtils.copy(in, out);
            in.close();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
