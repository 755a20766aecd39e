/*
 * Reuses the parent alternate-credentials bean under the AlternateCredentials XML root and
 * namespace, setting request type 1114 after the parent constructor runs.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "AlternateCredentials", strict = false)
@Namespace(reference = "http://schema.fs-vendor.example/fs/alternateCredentials/v2")
public class ExistingAlternateCredentialsInfoObj extends AlternateCredentialsInfoObj {
    public ExistingAlternateCredentialsInfoObj() {
        setRequestType(1114);
    }
}
