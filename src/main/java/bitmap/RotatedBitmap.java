/*
 * Pairs a bitmap with a rotation angle and keeps the size of the rotated image's bounding box,
 * which is recomputed whenever the bitmap or the rotation changes. setBitmap records the source
 * size and calls updateDimensions, and createMatrix then builds a transform that rotates the image
 * about its centre and places it inside that box.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Encapsulates a bitmap and a rotation.
 */
public class RotatedBitmap {
    public Bitmap bitmap;
    public int originalWidth;
    public int originalHeight;
    public int rotation;

    public int width;
    public int height;

    public RotatedBitmap(Bitmap bitmap, final int rotation) {
        // Only the constructor reduces the angle modulo 360; setRotation stores its argument as
        // given, and getRotation reduces it again on read.
        this.rotation = rotation % 360;
        setBitmap(bitmap);
    }

    public final void updateDimensions() {
        final Matrix m = new Matrix();
        m.preTranslate(-(originalWidth / 2), -(originalHeight / 2));
        m.postRotate(rotation);
        m.postTranslate((originalWidth / 2), (originalWidth / 2));
        final RectF rect = new RectF(0, 0, originalWidth, originalHeight);
        m.mapRect(rect);
        // The mapped rectangle's width and height are the axis-aligned bounds after rotation,
        // truncated to int: a 100x50 bitmap at 90 degrees gives 50x100, and a 100x100 bitmap at 45
        // degrees gives about 141.4, stored as 141.
        width = (int) rect.width();
        height = (int) rect.height();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public Matrix createMatrix() {
        final Matrix m = new Matrix();
        if (rotation != 0) {
            m.preTranslate(-(originalWidth / 2), -(originalHeight / 2));
            m.postRotate(rotation);
            // Moves the rotated image's centre to the centre of the width x height bounds, so
            // drawing with this matrix keeps the image inside that box; with no rotation the
            // identity matrix is returned.
            m.postTranslate(width / 2, height / 2);
        }
        return m;
    }

    public int getRotation() {
        return rotation % 360;
    }

    public int getWidth() {
        return width;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap keeps the previous original and rotated sizes.
        if (bitmap != null) {
            originalWidth = bitmap.getWidth();
            originalHeight = bitmap.getHeight();
            updateDimensions();
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        updateDimensions();
    }

}
