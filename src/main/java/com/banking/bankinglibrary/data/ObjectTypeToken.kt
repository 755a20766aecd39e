/*
 * Gson type token for parsing JSON into an untyped Any value.
 */
package com.banking.bankinglibrary.data

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
