/*
 * Builds and reads the namespaced XML message that starts an interaction, with its child elements
 * written in a fixed order. The transaction constructor copies the receipt flag, ids, locale and
 * amount from an MCWTransaction. serializeInitiateInteraction then writes the object through a
 * shared Persister into an XmlStringWriter, and parseXmlInitiateInteraction reads the same shape
 * back. The nested Amount carries the value as element text and the currency as an attribute, and
 * the interaction response container reuses it.
 */
package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.mcw.MCWTransaction;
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

@Root(name = "InitiateInteraction", strict = false)
@Order(elements = {"interactionId", "amount", "accountId", "locale"})
@NamespaceList({
        @Namespace(reference = "http://schema.vendor.example/mcw-di/v1")
})
public class MCWInitiateInteractionDataContainer {
    // One Persister instance serves every call of both static methods.
    private static Serializer sSerializer = new Persister();

    @Element(name = "receiptCode")
    private int mReceiptCode;

    @Element(name = "interactionId")
    private String mInteractionId;

    @Element(name = "amount")
    private Amount mAmount;

    @Element(name = "accountId")
    private String mAccountId;

    @Element(name = "locale")
    private String mLocale;

    @Root(name = "amount", strict = false)
    public static class Amount {
        @Attribute(name = "currency", required = false)
        String mCurrency;

        /**
         * The amount is an int written as the element text; for example, new Amount(500, "USD")
         * produces amount text 500 with a currency attribute of USD.
         */
        @Text(required = false)
        int mAmount;

        public Amount() {
        }

        public Amount(int amount, String currency) {
            mAmount = amount;
            mCurrency = currency;
        }

        @Override
        public String toString() {
            return "Amount" + "{" +
                    "mAmount='" + mAmount + '\'' +
                    ", mCurrency='" + mCurrency + '\'' +
                    '}';
        }
    }

    public MCWInitiateInteractionDataContainer() {
    }

    public MCWInitiateInteractionDataContainer(MCWTransaction transaction) {
        // A printed receipt becomes receiptCode 1, and any other case becomes 0.
        mReceiptCode = transaction.isPrintedReceipt() ? 1 : 0;
        mInteractionId = transaction.getInteractionId();
        mAccountId = transaction.getAccountID();
        // A null locale is written as an empty string, so the locale element is still present.
        mLocale = transaction.getLocale() != null ? transaction.getLocale().toString() : "";
        mAmount = new Amount(transaction.getAmount(), transaction.getCurrency());
    }

    /**
     * @param xml XML Response text
     * @return MCWInitiateInteractionDataContainer.
     * @throws Exception raised parsing errors.
     */
    public static MCWInitiateInteractionDataContainer parseXmlInitiateInteraction(String xml) throws Exception {
        try {
            // Parse failures are logged with their message and rethrown unchanged, so callers
            // still receive the original exception.
            return sSerializer.read(MCWInitiateInteractionDataContainer.class, xml);
        } catch (Exception ex) {
            Utils.logDebug("parseXmlInitiateInteraction", "Failed to parse the response: " + ex.getMessage());
            throw ex;
        }
    }

    public static String serializeInitiateInteraction(MCWInitiateInteractionDataContainer responseDataContainer) throws Exception {
        // The whole document is held in the writer's buffer once write returns.
        XmlStringWriter stringWriter = new XmlStringWriter();
        sSerializer.write(responseDataContainer, stringWriter);
        return stringWriter.getBuffer();
    }

    public String getAccountId() {
        return mAccountId;
    }

    public float getAmount() {
        // The int amount is widened to float; with no amount element the result is 0.0f, and
        // getCurrency returns null in the same case.
        return (mAmount != null) ? mAmount.mAmount : 0.0f;
    }

    public String getCurrency() {
        return (mAmount != null) ? mAmount.mCurrency : null;
    }

    public String getInteractionId() {
        return mInteractionId;
    }

    public String getLocale() {
        return mLocale;
    }

    public int getReceiptCode() {
        return mReceiptCode;
    }

    @Override
    public String toString() {
        return "MCWInitiateInteractionDataContainer" + "{" +
                ", mInteractionId='" + mInteractionId + '\'' +
                ", mAmount=" + mAmount +
                ", mAccountId='" + mAccountId + '\'' +
                ", mLocale='" + mLocale + '\'' +
                ", mReceiptCode='" + mReceiptCode + '\'' +
                '}';
    }
}
