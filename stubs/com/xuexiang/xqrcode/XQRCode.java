package com.xuexiang.xqrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the XQRCode library (not served): making and reading QR codes, handed on to ZXing.
 */
public class XQRCode {
    private static long autoFocusInterval = 1000L;

    public static void setAutoFocusInterval(long interval) {
        autoFocusInterval = interval;
    }

    public static long getAutoFocusInterval() {
        return autoFocusInterval;
    }

    /**
     * A width x height QR code of the content; a logo, when given, covers its centre fifth.
     */
    public static Bitmap createQRCodeWithLogo(String content, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                int w = width / 5;
                int h = height / 5;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the QR code in the bitmap, or null when none is found.
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the QR code in the picture file, or null.
     */
    public static String analyzeQRCode(String picturePath) {
        return decode(BitmapFactory.decodeFile(picturePath));
    }
}
