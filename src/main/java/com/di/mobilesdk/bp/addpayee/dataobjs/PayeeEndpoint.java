/*
 * Bundles a URL, a Volley request method and a priority for building requests, with two shared
 * instances for the merchant and payee services. Each value is a public mutable field that the
 * getters return directly.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import com.android.volley.Request;

public class PayeeEndpoint {

    /**
     * Both endpoints use POST and IMMEDIATE priority; the fields are public and mutable.
     */
    public static PayeeEndpoint merchantEndpoint = new PayeeEndpoint(
                    "https://qa.payments.example/payment/v1/realm/0/merchant", Request.Method.POST,
                    Request.Priority.IMMEDIATE);
    public static PayeeEndpoint payeeEndpoint = new PayeeEndpoint(
                    "https://qa.payments.example/payment/v1/realm/0/payee", Request.Method.POST,
                    Request.Priority.IMMEDIATE);
    public String               url;
    public int                  method;
    public Request.Priority     priority;

    /**
     * The method parameter takes a Request.Method constant such as Request.Method.POST, which
     * Volley defines as an int.
     */
    public PayeeEndpoint(String url, int method, Request.Priority priority) {
        this.url = url;
        this.method = method;
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Request.Priority getPriority() {
        return priority;
    }

}
