/*
 * Declares an internal FileProvider subclass that adds no behaviour of its own.
 */
package com.banking.bankinglibrary.helper

import androidx.core.content.FileProvider

internal class NCRFileProvider : FileProvider()
