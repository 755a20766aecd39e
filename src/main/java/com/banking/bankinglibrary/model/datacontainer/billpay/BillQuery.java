package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Representation of the BillQuery model.
 */
@Root(name = "BillQuery", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class BillQuery extends BaseDataContainer {

    /**
     * Optional; when it is unset the filter element is left out of the query.
     */
    @Element(name = "filter", required = false)
    private Filter mFilter; // Request filter object.

    /**
     * Sets filter.
     *
     * @param filter the filter
     */
    public void setFilter(final Filter filter) {
        this.mFilter = filter;
    }

    /**
     * Bill query filters.
     */
    @Root(name = "filter", strict = false)
    public static class Filter {

        @Element(name = "status", required = false)
        private String mStatus;

        /**
         * Defaults to true, so the query asks for only the latest entries unless parsing supplies
         * another value; this class has no setter for it.
         */
        @Element(name = "latestOnly", required = false)
        private boolean mLatestOnly = true;

        /**
         * Serialised as a payeeIdList element holding one Id element per entry. A null list leaves
         * the element out.
         */
        @ElementList(name = "payeeIdList", required = false)
        private List<Id> mPayeeIds;

        /**
         * Sets payee ids.
         *
         * @param payeeIds the payee ids
         */
        public void setPayeeIds(final List<Id> payeeIds) {
            this.mPayeeIds = payeeIds;
        }

        /**
         * Sets status.
         *
         * @param status the status
         */
        public void setStatus(final String status) {
            this.mStatus = status;
        }

        /**
         * Payee Id model.
         * <br/>
         * Wraps a payee id as an element of the id list.
         */
        @Root(name = "Id", strict = false)
        public static class Id {

            /**
             * The id is written as the element's text content, not as a child element.
             */
            @Text(required = false)
            private final String mId;

            /**
             * Payee Id constructor.
             */
            public Id(final String id) {
                this.mId = id;
            }
        }
    }
}
