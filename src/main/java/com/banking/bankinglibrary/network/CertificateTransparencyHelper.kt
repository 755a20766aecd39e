/*
 * Sets up certificate transparency checks for the hosts of three configured base URLs. It can
 * attach them to an HttpsURLConnection's hostname verifier or supply them as an OkHttp
 * interceptor. Both paths use one host set, computed once when the companion object initializes.
 * Both also share one logger, which reports only results that are not Success. Each check is set
 * to fail on error and keeps its disk cache through the app context.
 */
package com.banking.bankinglibrary.network

import com.appmattus.certificatetransparency.cache.AndroidDiskCache
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.appmattus.certificatetransparency.CTLogger
import com.appmattus.certificatetransparency.VerificationResult
import com.appmattus.certificatetransparency.certificateTransparencyHostnameVerifier
import com.appmattus.certificatetransparency.certificateTransparencyInterceptor
import okhttp3.Interceptor
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class CertificateTransparencyHelper {

    companion object {
        private val resultListener = object : CTLogger {
            override fun log(host: String, result: VerificationResult) {
                // Only results that are not VerificationResult.Success are logged.
                if (result !is VerificationResult.Success) { Utils.logDebug("CertificateTransparencyHelper", "Host: $host with certificate transparency verification result: $result") }
            }
        }

        /**
         * Holds only the host part of each URL, without scheme or path. An entry that does not
         * parse as a URL is logged and left out of the set, not rethrown.
         */
        private val trustedHosts = parseHosts(
            arrayOf(
                Utils.getStringForId(R.string.base_url),
                Utils.getStringForId(R.string.sensibill_base_url),
                Utils.getStringForId(R.string.mobile_cash_base_url)
            )
        )

        private fun parseHosts(hosts: Array<String>): MutableSet<String> {
            val validatedHosts = HashSet<String>()
            for (entry in hosts) {
                try {
                    val uri = URL(entry)
                    validatedHosts.add(uri.host)
                } catch (ex: Exception) {
                    Utils.logDebug("CertificateTransparencyHelper", ex.message)
                }
            }
            return validatedHosts
        }

        /**
         * Wraps the connection's current hostname verifier, so the transparency check is added on
         * top of the existing hostname check. It must be set before the connection is opened to
         * take effect.
         */
        fun checkForCertificateTransparency(httpsConnection: HttpsURLConnection) {
            httpsConnection.hostnameVerifier = certificateTransparencyHostnameVerifier(
                httpsConnection.hostnameVerifier
            ) {
                trustedHosts.forEach { includeHost(it) }
                setFailOnError(true)
                setLogger(resultListener)
                setDiskCache(AndroidDiskCache(Utils.getAppContext()))
            }
        }

        /**
         * Returns a new interceptor on each call, with the same hosts, fail-on-error setting,
         * logger and disk cache as the verifier path.
         */
        fun createOkHttpClientCertificateTransparencyInterceptor(): Interceptor {
            return certificateTransparencyInterceptor {
                trustedHosts.forEach { includeHost(it) }
                setFailOnError(true)
                setLogger(resultListener)
                setDiskCache(AndroidDiskCache(Utils.getAppContext()))
            }
        }
    }
}
