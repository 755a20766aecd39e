/*
 * Makes an action description with twelve nullable fields passable between Android components.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads them
 * back in that same order, so both must change together whenever a field is added, removed or
 * reordered. The nested label and the Boolean toolbar flag are each preceded by an int presence
 * marker so that null survives the round trip.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable

// parceled
data class ActionModel(
    val actionType: String?,
    val label: LabelModel?,
    val featureId: String?,
    val iconPath: String?,
    val speedBumpText: String?,
    val url: String?,
    val appleAppUrl: String?,
    val appleAppId: String?,
    val packageName: String?,
    val mobileId: String?,
    val mobileType: String?,
    val hideToolBar: Boolean?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(actionType)
        // A 0 marker stands for null. A 1 marker is followed by the label's own parcel data
        // written inline, which LabelModel.CREATOR must consume exactly.
        if (label == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            label.writeToParcel(out, flags)
        }
        out.writeString(featureId)
        out.writeString(iconPath)
        out.writeString(speedBumpText)
        out.writeString(url)
        out.writeString(appleAppUrl)
        out.writeString(appleAppId)
        out.writeString(packageName)
        out.writeString(mobileId)
        out.writeString(mobileType)
        // Two ints encode the nullable Boolean: null writes 0, false writes 1 then 0, and true
        // writes 1 then 1.
        if (hideToolBar == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hideToolBar) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionModel> =
            object : Parcelable.Creator<ActionModel> {
                override fun createFromParcel(`in`: Parcel): ActionModel {
                    return ActionModel(
                        `in`.readString(),
                        if (`in`.readInt() == 0) null else LabelModel.CREATOR.createFromParcel(`in`),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<ActionModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
