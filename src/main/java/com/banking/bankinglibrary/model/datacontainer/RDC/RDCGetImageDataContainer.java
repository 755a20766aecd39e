package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * RDC Get image data container.Holds images of the check.
 */
@Root(name = "CheckImages", strict = false)

public class RDCGetImageDataContainer extends BaseDataContainer {
    /**
     * Both images are read from inside one checkImage element; either is null when its child
     * element is absent.
     */
    @Element(name = "image", required = false)
    @Path("checkImage")
    private String       mFrontImage;

    @Element(name = "backimage", required = false)
    @Path("checkImage")
    private String       mBackImage;

    /**
     *Gets back image checkImage of check
     *@return back image string in base 64 format
     */
    public String getmBackImage() {
        // The value is returned as received, as a base 64 string; decoding is left to the caller.
        return mBackImage;
    }

    /**
     *Gets front image checkImage of check
     *@return front image string in base 64 format
     */

    public String getmFrontImage() {
        return mFrontImage;
    }

}
