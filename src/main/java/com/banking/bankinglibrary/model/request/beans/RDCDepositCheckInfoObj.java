/*
 * Extends the check request with two in-memory flags, evaluate and upload, and its own request
 * type. Every XML element comes from the parent class.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The root annotations repeat the parent's, so this subclass serializes to the same element name
 * and namespaces.
 */
@Root(name = "img:CheckImage", strict = false)
@NamespaceList({
        @Namespace(prefix = "dc", reference = "http://schema.intuit.com/fs/common/v3"),
        @Namespace(prefix = "img", reference = "http://schema.intuit.com/domain/banking/image/v3")})
public class RDCDepositCheckInfoObj extends RDCCheckInfoObj {
    // These flags have no annotation, so they are not serialized, and both default to false.
    private boolean mDoEvaluation;
    private boolean mDoUpload;

    public RDCDepositCheckInfoObj() {
        // The parent constructor has already run and set type 1016, and this call replaces it with
        // 1017.
        setRequestType(1017);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public boolean isDoEvaluation() {
        return mDoEvaluation;
    }

    public boolean isDoUpload() {
        return mDoUpload;
    }

    public void setDoEvaluation(boolean mDoEvaluation) {
        this.mDoEvaluation = mDoEvaluation;
    }

    public void setDoUpload(boolean mDoUpload) {
        this.mDoUpload = mDoUpload;
    }
}
