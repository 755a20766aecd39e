/*
 * Base model for one navigation entry, mapped from JSON by Gson field names, with each subclass
 * pinning type to its own kind. The display helpers use the JSON data first and fall back to the
 * built-in navigation item that NavigationHelper matches to this item. fetchLabel follows this for
 * text and getDefaultDrawable for the placeholder image. loadIcon pairs the icon URL with that
 * drawable, and postDeSerialization preloads the same URL.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import app.navigation.NavigationHelper
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.annotations.SerializedName

open class Item(
        @SerializedName("description") val description: LocalizationLabel?,
        @SerializedName("icon") var icon: String?,
        @SerializedName("id") val id: String,
        @SerializedName("featureId") val featureId: String?,
        @SerializedName("speedBumpText") val speedBumpText: String?,
        @SerializedName("label") open var label: LocalizationLabel?,
        @SerializedName("type") open val type: Type) : PostConversionAdapterFactory.IPostConvertible {

    /**
     * Not annotated for JSON; starts at 0 and can be changed after construction.
     */
    var notificationCounter: Int = 0

    /**
     * Every subclass shown calls this constructor. It supplies fresh empty LocalizationLabel
     * objects for description and label and an empty icon string, so label starts non-null.
     */
    constructor(id: String, featureId: String, speedBumpText: String?, type: Type) :
            this(LocalizationLabel(), "", id, featureId, speedBumpText, LocalizationLabel(), type)

    /**
     * For example, a label whose string is empty falls through to the static item's
     * labelResourceId. When no static item matches, the result is an empty string.
     */
    fun fetchLabel(): String {
        if (label != null && !TextUtils.isEmpty(label?.string.toString())) {
            return label?.string.toString()
        }

        // Fall back to the label of the matching built-in navigation item
        val navigationItem = NavigationHelper.findStaticNavigationItem(this)
        return if (navigationItem != null) Utils.getStringForId(navigationItem.labelResourceId) else ""
    }

    fun getDefaultDrawable(): Drawable? {
        val navigationItem = NavigationHelper.findStaticNavigationItem(this)
        return if (navigationItem != null) Utils.getDrawableById(navigationItem.drawableResourceId) else null
    }

    fun getIconUrl(): String? {
        return icon
    }

    /**
     * A null imageView does nothing; a null default drawable is passed through as is.
     */
    fun loadIcon(imageView: ImageView?) {
        if (imageView != null) {
            NavigationHelper.loadImageInto(getIconUrl(), imageView, getDefaultDrawable())
        }
    }

    override fun postDeSerialization() {
        NavigationHelper.preloadImage(getIconUrl())
    }

    enum class Type(val value: String) {
        STANDARD("STANDARD"), SSO("SSO"), PUBLIC("PUBLIC"), APPLINK("APP"), PAGE("PAGE"), MENU_GROUP("MENU_GROUP"), CUSTOM("CUSTOM");

        override fun toString(): String {
            return value
        }
    }
}
