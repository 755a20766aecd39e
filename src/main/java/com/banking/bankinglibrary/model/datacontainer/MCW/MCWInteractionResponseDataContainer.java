/*
 * Reads the XML reply to an interaction, which may carry a dispensed amount, an error with a
 * numeric code and message text, or both; each part is optional. parseXmlInteractionResponse
 * builds the object through a shared Persister, and serializeInitiateInteraction writes one back
 * out through an XmlStringWriter. The amount reuses the Amount type of the initiate message, so
 * getAmount and getCurrency return 0.0f and null when no amountDispensed element is present.
 */
package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.notifications.helper.XmlStringWriter;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Persister;

@Root(name = "InteractionResponse", strict = false)
@Order(elements = {"amountDispensed", "error"})
@NamespaceList({
        @Namespace(reference = "http://schema.vendor.example/mcw-di/v1")
})
public class MCWInteractionResponseDataContainer {
    private static Serializer sSerializer = new Persister();

    @Root(name = "error", strict = false)
    public static class ATMError {
        /**
         * The code comes from the code attribute and the message from the element text; an absent
         * attribute leaves the code at 0.
         */
        @Attribute(name = "code", required = false)
        int mErrorCode;

        @Text(required = false)
        String mErrorMsg;

        @Override
        public String toString() {
            return "ATMError{" +
                    "mErrorMsg='" + mErrorMsg + '\'' +
                    ", mErrorCode='" + mErrorCode + '\'' +
                    '}';
        }
    }

    @Element(name = "amountDispensed", required = false)
    private MCWInitiateInteractionDataContainer.Amount mAmount = null;

    @Element(name = "error", required = false)
    private ATMError mError = null;

    /**
     * @param xml XML Response text
     * @return MCWInteractionResponseDataContainer.
     * @throws Exception raised parsing errors.
     */
    public static MCWInteractionResponseDataContainer parseXmlInteractionResponse(String xml) throws Exception {
        try {
            // Failures are logged with their message and rethrown as the same exception.
            return sSerializer.read(MCWInteractionResponseDataContainer.class, xml);
        } catch (Exception ex) {
            Utils.logDebug("parseXmlInteractionResponse", "Failed to parse the response: " + ex.getMessage());
            throw ex;
        }
    }

    public static String serializeInitiateInteraction(MCWInteractionResponseDataContainer responseDataContainer) throws Exception {
        XmlStringWriter stringWriter = new XmlStringWriter();
        sSerializer.write(responseDataContainer, stringWriter);
        return stringWriter.getBuffer();
    }

    public float getAmount() {
        return (mAmount != null) ? mAmount.mAmount : 0.0f;
    }

    public String getCurrency() {
        return (mAmount != null) ? mAmount.mCurrency : null;
    }

    public int getErrorCode() {
        // Precondition: the reply contained an error element, because mError is set only in that
        // case.
        return mError.mErrorCode;
    }

    public String getErrorMsg() {
        return mError.mErrorMsg;
    }

    @Override
    public String toString() {
        return "MCWInteractionResponseDataContainer" + "{" +
                "mAmount=" + mAmount +
                ", mError=" + mError +
                '}';
    }
}
