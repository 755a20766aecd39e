package bitmap;

import android.graphics.Bitmap;

public class BitmapScaler {
    /**
     * scale and keep aspect ratio
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > wantedWidth || height > wantedHeight) {
            float heightScaleRatio = wantedHeight / (float) height;
            float widthScaleRatio = wantedWidth / (float) width;
            float scaleRatioUse;
            // Scale by the smaller of the two ratios so that both sides fit within the wanted
            // bounds.
            if (widthScaleRatio < heightScaleRatio) {
                scaleRatioUse = widthScaleRatio;
                height *= scaleRatioUse;
                width = wantedWidth;
            } else {
                scaleRatioUse = heightScaleRatio;
                width *= scaleRatioUse;
                height = wantedHeight;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
