/*
 * Flat request body of session, vendor, activity and device fields; only biometricLogin is not a
 * String.
 */
package com.banking.core.models.request

data class MeltaTecRequestBody(
    val customerSessionId:String,
    val vendorId:String,
    val activityType:String,
    val activityName:String,
    val deviceModel:String,
    val biometricLogin:Boolean,
    val sdkVersion:String
)
