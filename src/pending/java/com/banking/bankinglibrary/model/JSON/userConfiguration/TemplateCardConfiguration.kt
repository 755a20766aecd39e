package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.google.gson.annotations.SerializedName

/**
 * All four URLs are optional; a null leaves that image or link unset.
 */
data class TemplateCardConfiguration(

    @SerializedName("topImageUrl")
    val topImageUrl: String? = null,

    @SerializedName("topLinkUrl")
    val topLinkUrl: String? = null,

    @SerializedName("bottomImageUrl")
    val bottomImageUrl: String? = null,

    @SerializedName("bottomLinkUrl")
    val bottomLinkUrl: String? = null)
    :FeatureConfiguration
