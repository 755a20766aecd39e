package com.banking.bankinglibrary.model.JSON.userConfiguration

import json.JsonName

/**
 * All four URLs are optional; a null leaves that image or link unset.
 */
data class TemplateCardConfiguration(

    @JsonName("topImageUrl")
    val topImageUrl: String? = null,

    @JsonName("topLinkUrl")
    val topLinkUrl: String? = null,

    @JsonName("bottomImageUrl")
    val bottomImageUrl: String? = null,

    @JsonName("bottomLinkUrl")
    val bottomLinkUrl: String? = null)
    :FeatureConfiguration
