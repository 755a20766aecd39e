/*
 * Holds one check image parsed by Simple XML from a checkImage element. When parsing finishes, the
 * commit hook passes the image string to Utils.writeImageData, keyed by the lowercased side name.
 * After that, callers usually read only getImageSide.
 */
package com.banking.bankinglibrary.model.datacontainer.checkimage;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "checkImage", strict = false)
public class CheckImageData {

    @Element(name = "image", required = false)
    private String mImage;

    @Element(name = "imageSide", required = false)
    private String mImageSide;

    @Element(name = "accountId", required = false)
    private String mAccountId;

    public String getImageSide() {
        return mImageSide;
    }

    @Commit
    private void save() {
        // Nothing is written when the side is null or empty, because the side is the key. The
        // image string itself may still be null when it is passed on.
        if (!TextUtils.isEmpty(mImageSide)) {
            Utils.writeImageData(mImageSide.toLowerCase(), mImage);
        }
    }
}
