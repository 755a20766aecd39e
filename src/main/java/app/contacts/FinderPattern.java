/*
 * A zxing ResultPoint that also carries an estimated module size, fixed at construction with its
 * position.
 */
package app.contacts;

import com.google.zxing.ResultPoint;

public final class FinderPattern extends ResultPoint {

    public final float estimatedModuleSize;

    public FinderPattern(float posX, float posY, float estimatedModuleSize) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
    }
}
