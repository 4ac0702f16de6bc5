/*
 * Encodes the text as a QR code with ZXing and paints each cell of the resulting matrix as a black
 * or white pixel of a bitmap of exactly the asked size. Equality, hash and toString follow the
 * content alone.
 */
package model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

/**
 * Glide model of a QR code of a text (such as the hotspot join string), black on white at the asked size.
 */
public class QrCodeModel {

    private final String content;

    public QrCodeModel(String content) {
        this.content = content;
    }

    public Bitmap createQrBitmap(int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text be encoded as written.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module narrows the quiet zone, so the code fills more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are row-major: (x, y) lands at y * width + x, e.g. (3, 2) in a 200-wide
            // bitmap is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QrCodeModel && Objects.equals(content, ((QrCodeModel) o).content);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(content);
    }

    @Override
    public String toString() {
        return "QrCodeModel{" + content + "}";
    }
}
