/*
 * Holds a single process-wide DataMap in a lateinit companion property.
 */
package com.banking.bankinglibrary.wearplugin.services

import com.google.android.gms.wearable.DataMap

class ApiDataHolder {
    companion object {
        lateinit var apiDataMap: DataMap
    }
}
