package mobilecash

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.utils.Utils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs every mobile-cash call for the logged-in session: the HMAC authorization, a fresh
 * transaction id, the app's offering id, the device address, the session id and the user agent.
 */
class SessionInterceptor(private val sessionRepo: SessionRepository) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(Utils.getStringForId(R.string.authorization), sessionRepo.getAuthorizationHeader())
            .header(Utils.getStringForId(R.string.intuit_tid), sessionRepo.getUuid())
            .header(Utils.getStringForId(R.string.intuit_offeringid), sessionRepo.getInstallationId())
            .header(Utils.getStringForId(R.string.intuit_originatingIp), sessionRepo.getDeviceId())
            .header(Utils.getStringForId(R.string.intuit_seesionId), sessionRepo.getSessionId())
            .header("User-Agent", sessionRepo.getUserAgent2())
            .build()
        return chain.proceed(request)
    }
}
