/*
 * Turns a picked image Uri into a readable path and shrinks an image to a JPEG whose longest side
 * is near 1280 pixels. getPath tries the file path, then the media DATA column, then a copy into
 * the cache directory.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PicUtils {
    private static final int MAX_SIZE = 1280; // 压缩后最长边(像素)

    //由content或file类型的Uri得到文件路径
    public static String getPath(Context context, Uri uri) {
        // uri must not be null; file Uris need no lookup.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                String path = null;
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && index > -1) path = cursor.getString(index);
                cursor.close();
                if (path != null) return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有DATA列时,把图片复制到缓存目录
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Last resort when the stream cannot be copied; the returned path may not exist.
            return uri.getPath();
        }
    }

    //按比例采样解码srcPath,压缩后写到destPath;解码失败时也生成destPath(空文件),调用方在等它出现
    public static void compress(String srcPath, String destPath) {
        Bitmap bitmap = null;
        if (srcPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the dimensions without allocating pixels.
            BitmapFactory.decodeFile(srcPath, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            if (bitmap != null) {
                // Always JPEG at quality 80, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
