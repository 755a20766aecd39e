/*
 * Reads an OTP initiation response body with the inherited serializer, saves the result on
 * AppSession and returns that same object.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import app.data.AppSession

class InitiateOtpParser : ApiResponseHandler() {
    override fun parseData(response: HttpResponse): BaseDataContainer {
        val initiateOtp: InitiateOTPDataContainer = serializer.read(InitiateOTPDataContainer::class.java,
                String(response.body))
        // Replaces any OTP initiation data the session held before.
        AppSession.getInstance().initiateOtp = initiateOtp

        return initiateOtp
    }
}
