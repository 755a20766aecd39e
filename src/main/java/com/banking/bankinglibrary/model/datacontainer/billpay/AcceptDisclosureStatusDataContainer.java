package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Representation of the AcceptDisclosureStatus container.
 * <p/>
 * Model holding data for {@link AcceptDisclosureData} request.
 */
@Root(name = "Success", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class AcceptDisclosureStatusDataContainer extends BaseDataContainer {

    /**
     * Starts as an empty result, so a response without DocumentResult still gives a non-null
     * object that reports no success.
     */
    @Element(name = "DocumentResult", required = false)
    @SuppressWarnings("unused")
    private DocumentResult mDocumentResult = new DocumentResult();

    /** @return DocumentResult document result */
    public DocumentResult getDocumentResult() {
        return mDocumentResult;
    }

    /**
     * Wrapper class for the document result.
     */
    @Root(name = "DocumentResult", strict = false)
    public static class DocumentResult {

        // Flag to indicate if the disclosure was a success or failure.
        @Element(name = "success", required = false)
        private Boolean success;

        /**
         * Determines whether success is true or not.
         *
         * @return true, if successful, false otherwise.
         */
        public Boolean isSuccess() {
            // A missing success element counts as failure, so this never returns null.
            return success != null ? success : false;
        }
    }
}
