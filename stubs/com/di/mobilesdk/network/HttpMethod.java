// Stand-in for com.di.mobilesdk.network.HttpMethod of the DI mobile SDK, which no registry
// serves: the HTTP verbs, whose names are written into request lines.
package com.di.mobilesdk.network;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
