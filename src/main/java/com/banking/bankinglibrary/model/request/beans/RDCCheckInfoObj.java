/*
 * Holds one remote-deposit check request and maps part of it to a namespaced CheckImage XML
 * element through Simple XML annotations. Only the annotated fields are written to the XML: image
 * data, additional image, amount, image generator and version, and account value. The account id,
 * verify flag and session id are plain fields that the caller reads back through getters. The
 * constructor tags the request with type 1016 and the standard wait message, and subclasses may
 * replace that type.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML ignores unknown elements when reading, so extra elements
 * from the server do not fail parsing.
 */
@Root(name = "img:CheckImage", strict = false)
@NamespaceList({
        @Namespace(prefix = "dc", reference = "http://schema.intuit.com/fs/common/v3"),
        @Namespace(prefix = "img", reference = "http://schema.intuit.com/domain/banking/image/v3")})
public class RDCCheckInfoObj extends BaseInfoObj {
    @Element(required = false, name = "additionalImage")
    private String mAdditionalImageData;
    @Element(required = false, name = "image")
    private String mImageData;
    @Element(required = false, name = "amount")
    @Path("amount")
    private String mAmount;
    @Element(required = false, name = "imageGenerator")
    private String mImageGenerator;
    @Element(required = false, name = "imageGeneratorVersion")
    private String mImageGeneratorVersion;
    @Element(required = false, name = "rdcAccountValue")
    private String mRdcAccountValue;
    // These three fields have no annotation, so Simple XML neither writes nor reads them.
    private String mAccountId;
    private Boolean mIsVertify;
    private String mStrRDCSessionId;

    public RDCCheckInfoObj() {
        setRequestType(1016);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getRDCSessionId() {
        return mStrRDCSessionId;
    }

    // The type is a boxed Boolean, so this returns null until setIsVertify is called.
    public Boolean isVertify() {
        return mIsVertify;
    }

    public void setAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    public void setAdditionalImageData(String mAdditionalImageData) {
        this.mAdditionalImageData = mAdditionalImageData;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public void setImageData(String mImageData) {
        this.mImageData = mImageData;
    }

    public void setImageGenerator(String mImageGenerator) {
        this.mImageGenerator = mImageGenerator;
    }

    public void setImageGeneratorVersion(String mImageGeneratorVersion) {
        this.mImageGeneratorVersion = mImageGeneratorVersion;
    }

    public void setIsVertify(Boolean mIsVertify) {
        this.mIsVertify = mIsVertify;
    }

    // This field has only a setter, and its value leaves the object only through XML
    // serialization.
    public void setRDCAccountValue(String rdcAccountValue) {
        mRdcAccountValue = rdcAccountValue;
    }

    public void setRDCSessionId(String mStrRDCSessionId) {
        this.mStrRDCSessionId = mStrRDCSessionId;
    }
}
