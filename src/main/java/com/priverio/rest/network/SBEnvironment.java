/*
 * Contract for a server target, made up of a base URL, certificate pins, a host name and an HTTPS
 * flag.
 */
package com.priverio.rest.network;

import java.util.List;

public interface SBEnvironment {

    String getBaseUrl();
    List<String> getCertificatePins();
    String getHostName();
    boolean hasHttps();

}
