// Stand-in for com.alvetec.viplibrary.VIPLibrary, the Alvetec VIP imaging library, which no registry
// serves and of which the project holds no file. It runs the checks of the image-processing stand-in on
// the captured frame and returns the colour and black-and-white images; without text recognition, the
// endorsement test checks that the endorsement area of the back holds writing.
package com.alvetec.viplibrary;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvetec.imageproc.ImageProcessing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VIPLibrary {

    /** Share of dark pixels in the endorsement area above which it counts as written on. */
    private static final float ENDORSEMENT_INK = 0.005f;

    /**
     * Crops the document out of the frame (within scanRect when it is set), checks it, and returns a
     * JSON object with "errors" (names) and, when a document was found, "imageColor" and "imageBW"
     * (bitmaps) and "imageColorData" (JPEG) and "imageBWData" (PNG). A gain of 0.5 keeps the computed
     * threshold; a higher gain lightens the black-and-white image, a lower one darkens it.
     */
    public JSONObject processImage(Bitmap bmp, Rect registration, RectF scanRect, float gain) throws JSONException {
        boolean back = registration != null;
        ImageProcessing processing = new ImageProcessing(!back);
        List<String> errors = new ArrayList<>();
        Rect bounds = null;
        if (scanRect != null && !scanRect.isEmpty()) {
            bounds = new Rect();
            scanRect.round(bounds);
        }
        JSONObject result = new JSONObject();
        Bitmap color = processing.h(bmp, new Point[4], errors, registration, null, bounds);
        if (color != null) {
            color = processing.i(color, null, errors, registration);
            int[] grey = ImageProcessing.greyPixels(color);
            int threshold = Math.max(0, Math.min(255, ImageProcessing.otsu(grey) + Math.round((0.5f - gain) * 128)));
            Bitmap bw = ImageProcessing.threshold(grey, color.getWidth(), color.getHeight(), threshold);
            result.put("imageColor", color);
            result.put("imageBW", bw);
            result.put("imageColorData", compress(color, Bitmap.CompressFormat.JPEG, 80));
            result.put("imageBWData", compress(bw, Bitmap.CompressFormat.PNG, 100));
        }
        result.put("errors", new JSONArray(errors));
        return result;
    }

    /**
     * Tests the back of a check for an endorsement in its top third. Keywords, partial matches and the
     * check type need text recognition, which this stand-in lacks; it reports PASSED when the area holds
     * writing and FAILED when it is blank.
     */
    public static RearEndorsementTest.IURearEndorsement testRearEndorsement(Bitmap bmp, List<String> keywords,
            boolean partial, int checkType, String endorsement) {
        if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0) {
            return RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;
        }
        Bitmap area = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), Math.max(1, bmp.getHeight() / 3));
        int[] grey = ImageProcessing.greyPixels(area);
        int threshold = ImageProcessing.otsu(grey);
        int dark = 0;
        for (int v : grey) {
            if (v < threshold && v < 128) {
                dark++;
            }
        }
        return dark > grey.length * ENDORSEMENT_INK
                ? RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED
                : RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED;
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
