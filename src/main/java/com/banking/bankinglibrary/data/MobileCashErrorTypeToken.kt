/*
 * Gson type token that lets an error body be parsed as MobileCashError.
 */
package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashError
import com.google.gson.reflect.TypeToken

class MobileCashErrorTypeToken : TypeToken<MobileCashError>()
