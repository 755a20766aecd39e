/*
 * Holds the image URL read from the ImageUrl element of a Success XML reply; the getter returns
 * null when that element is absent.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class ViewEBillDataContainer extends BaseDataContainer {

    @Element(name = "ImageUrl", required = false)
    private String mImageUrl;

    public String getImageUrl() {
        return mImageUrl;
    }
}
