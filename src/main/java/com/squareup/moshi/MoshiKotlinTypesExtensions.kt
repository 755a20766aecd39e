@file:JvmName("MoshiKotlinTypesExtensions")

package com.squareup.moshi

import java.lang.reflect.Type

/**
 * Returns the raw class of this type, without its generic parameters.
 */
fun Type.rawType(): Class<*> = Types.getRawType(this)
