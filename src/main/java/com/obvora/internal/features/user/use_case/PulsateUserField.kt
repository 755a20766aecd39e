/*
 * Lists the kinds of user-profile update as singleton objects, each carrying a string key; because
 * the class is sealed, a when over it can be exhaustive without an else branch.
 */
package com.obvora.internal.features.user.use_case

/**
 * Each object passes its own name as field, so UPDATE_EMAIL.field is "UPDATE_EMAIL"; any code
 * matching on field must use these exact literals, and renaming an object leaves its key
 * unchanged.
 */
sealed class PulsateUserField(val field: String) {
    object UPDATE_ALIAS : PulsateUserField("UPDATE_ALIAS")
    object UPDATE_FIRST_NAME : PulsateUserField("UPDATE_FIRST_NAME")
    object UPDATE_LAST_NAME : PulsateUserField("UPDATE_LAST_NAME")
    object UPDATE_EMAIL : PulsateUserField("UPDATE_EMAIL")
    object UPDATE_PHONE_NUMBER : PulsateUserField("UPDATE_PHONE_NUMBER")
    object UPDATE_AGE : PulsateUserField("UPDATE_AGE")
    object UPDATE_GENDER : PulsateUserField("UPDATE_GENDER")
    object UPDATE_PRIVACY : PulsateUserField("UPDATE_PRIVACY")
    object UPDATE_LOCATION_UPDATES : PulsateUserField("UPDATE_LOCATION_UPDATES")
    object UPDATE_LOCATION_WITH_BEACONS : PulsateUserField("UPDATE_LOCATION_WITH_BEACONS")
    object UPDATE_INAPP : PulsateUserField("UPDATE_INAPP")
    object UPDATE_PUSH : PulsateUserField("UPDATE_PUSH")
    object UPDATE_AUTH : PulsateUserField("UPDATE_AUTH")
    object UPDATE_AVATAR : PulsateUserField("UPDATE_AVATAR")
}
