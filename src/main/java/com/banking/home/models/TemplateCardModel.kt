/*
 * Holds an image URL and its click URL for a template card, built from either the top or the
 * bottom half of a TemplateCardConfiguration. Equality covers both fields, and the Parcelable
 * support writes the model to a Parcel and rebuilds it from one.
 */
package com.banking.home.models

import android.os.Parcel
import android.os.Parcelable
import com.banking.bankinglibrary.model.JSON.userConfiguration.TemplateCardConfiguration

/**
 * Model for top and bottom template card image data.
 */
class TemplateCardModel(
    val imageUrl: String? = null,
    val clickUrl: String? = null
) : Parcelable {

    /**
     * Two models are equal when both URLs match, with null matching null; hashCode combines the
     * same two fields, so equal models hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TemplateCardModel) {
            return false
        }
        val objectToCompare = other
        if (imageUrl != objectToCompare.imageUrl) {
            return false
        }
        return clickUrl == objectToCompare.clickUrl
    }

    override fun hashCode(): Int =
        (imageUrl?.hashCode() ?: 0) * 31 + (clickUrl?.hashCode() ?: 0)

    override fun toString(): String =
        "TemplateCardModel(imageUrl=$imageUrl, clickUrl=$clickUrl)"

    override fun describeContents(): Int = 0

    /**
     * Writes imageUrl and then clickUrl; createFromParcel reads them back in that same order, so
     * the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(imageUrl)
        writeString(clickUrl)
    }

    // True only when both the image and the click target are present
    fun isValid(): Boolean = !imageUrl.isNullOrBlank() && !clickUrl.isNullOrBlank()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateCardModel> = TemplateCardModelCreator()

        // A null configuration gives a null model rather than an empty one.
        fun fromTopConfiguration(configuration: TemplateCardConfiguration?) =
            configuration?.let { config -> TemplateCardModel(config.topImageUrl, config.topLinkUrl) }

        fun fromBottomConfiguration(configuration: TemplateCardConfiguration?) =
            configuration?.let { config -> TemplateCardModel(config.bottomImageUrl, config.bottomLinkUrl) }
    }

    class TemplateCardModelCreator : Parcelable.Creator<TemplateCardModel> {
        override fun createFromParcel(parcel: Parcel) = TemplateCardModel(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<TemplateCardModel>(size)
    }
}
