package com.banking.bankinglibrary.model.request;

/**
 * The parent constructor runs first and sets POST, then this one switches to PUT, keeping the
 * inherited body, URL and parser.
 */
public class P2PContactPutRequest extends P2PContactPostRequest {
    public P2PContactPutRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }
}
