/*
 * Wraps the FI configuration found under the JSON key retail; if that key is absent, reading the
 * lateinit property throws.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName

class EpoxyUnsecuredConfiguration : BaseDataContainer() {

    @SerializedName("retail")
    lateinit var fiConfigurationDataContainer: FIConfigurationDataContainer
}
