/*
 * Encodes text as a QR code and paints each module black or white into a bitmap of the requested
 * size. Returns null when encoding fails, so callers must check.
 */
package com.example.administrator.workers.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    private static final int DEFAULT_SIZE = 400; // 宽高为MATCH_PARENT/WRAP_CONTENT(负数)时用

    //生成二维码图片
    public static Bitmap generateBitmap(String content, int width, int height) {
        if (width <= 0) width = DEFAULT_SIZE;
        if (height <= 0) height = DEFAULT_SIZE;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone instead of the wider default border.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The writer scales the code to width by height, so the matrix matches the pixel
            // array.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major: with width 400, pixel x=3, y=2 sits at index 803.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) { // 内容为空时也会抛出
            e.printStackTrace();
            return null;
        }
    }
}
