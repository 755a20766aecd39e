/*
 * Declares a holder for an optional NydigAPI instance.
 */
package com.banking.nydig.network

import com.banking.nydig.network.net.NydigAPI

interface NydigAPIInterface {
    val nydigAPI: NydigAPI?
}
