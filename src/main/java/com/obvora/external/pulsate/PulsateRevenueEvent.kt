package com.obvora.external.pulsate

/**
 * A revenue event sent as a "Revenue" custom event: its name, the amount and the currency, whose
 * symbol goes out as the event's currency param.
 */
data class PulsateRevenueEvent(val mEventName: String, val mAmount: Double?, val mCurrency: PulsateCurrency) {

    data class PulsateCurrency(val mCurrencySymbol: String?)
}
