/*
 * Serves as the shared base of the fetch and trade clients. It holds the failure value they report
 * for empty replies, and it saves and reads back feature configs and agreements. Both models are
 * written as Moshi JSON into one private preferences file. resolvePlaceholders reads them through
 * lookupConfigValue to fill tokens in text, and it also inserts values from SessionState.
 */
package app.crypto.user

import android.content.Context
import app.session.SessionState
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.AgreementsModel
import com.banking.nydig.network.models.response.FeatureConfigsModel
import com.squareup.moshi.Moshi
import org.json.JSONObject

abstract class ConfigStore(val context: Context) {

	/**
	 * Code 0 with a fixed message marks a success callback whose payload was null or unusable, as
	 * opposed to an ErrorResponse handed over by a command.
	 */
	val emptyResponse = ErrorResponse(0, "Empty response", "")

	// Replaces "|key]" tokens with stored config values, then "[name]" tokens with session values.
	fun resolvePlaceholders(input: String): String {
		val occurrences = mutableListOf<String>()
		// The lazy match stops at the first ']', so "|a] and |b]" yields two separate tokens.
		val regex = Regex("\\|(.*?)]")
		regex.findAll(input).forEach {
			occurrences += it.value
		}

		var result = input
		occurrences.forEach {
			// Strips the leading '|' and trailing ']' to get the key; the replace below swaps the
			// whole token, bar and bracket included, for the value.
			var text = it.substring(1, it.length - 1)
			val forSupport = text.contains("#")
			// A '#' anywhere in the key marks a phone entry: for "|#phone]" with a stored value of
			// 123, the token becomes "tel:123". A missing key gives an empty value, so the token
			// vanishes, or becomes a bare "tel:".
			if (forSupport) {
				// Removes the '#' marker from this token's key only.
				text = text.replace("#", "")
			}

			val configValue = lookupConfigValue(text)
			val value = if (forSupport) "tel:$configValue" else configValue

			// Replaces only the exact token as matched, leaving other text untouched.
			result = result.replace(it, value)
		}

		var innerResult = result
		if (innerResult.contains("[genericSupportText]")) {
			innerResult = innerResult.replace("[genericSupportText]", SessionState.genericSupportText)
			// Each inserted session value is resolved again, so any |key] or [name] tokens inside
			// it are expanded too.
			innerResult = resolvePlaceholders(innerResult)
		}

		if (innerResult.contains("[regSupportText]")) {
			innerResult = innerResult.replace("[regSupportText]", SessionState.regSupportText)
			innerResult = resolvePlaceholders(innerResult)
		}

		if (innerResult.contains("[sellAllCutOffPercentage]")) {
			innerResult = innerResult.replace("[sellAllCutOffPercentage]", SessionState.sellAllCutOffPercentage)
			innerResult = resolvePlaceholders(innerResult)
		}

		if (innerResult.contains("[fiName]")) {
			innerResult = innerResult.replace("[fiName]", SessionState.fiName)
			innerResult = resolvePlaceholders(innerResult)
		}

		return innerResult
	}

	fun lookupConfigValue(key: String): String {
		val prefs = context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE)
		val configs = prefs.getString("feature_configs", null)
		val agreements = prefs.getString("agreements_configs", null)

		var value = extractJsonValue(key, configs)
		// Feature configs win. Agreements are read only when the key is missing there or holds an
		// empty string.
		if (value.isEmpty()) {
			value = extractJsonValue(key, agreements)
		}

		return value
	}

	fun extractJsonValue(key: String, json: String?): String {
		return try {
			// Null JSON, unparsable JSON and a missing key all yield an empty string, which
			// lookupConfigValue treats as not found.
			json?.let { JSONObject(it).getString(key) } ?: ""
		} catch (_: Exception) {
			""
		}
	}

	fun saveFeatureConfigs(featureConfigurations: FeatureConfigsModel) {
		val sharedPref = context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE)
		val moshi = Moshi.Builder().build()
		val modelAdapter = moshi.adapter(FeatureConfigsModel::class.java)
		val jsonModel = modelAdapter.toJson(featureConfigurations)
		sharedPref.edit().putString("feature_configs", jsonModel).apply()
	}

	fun saveAgreements(agreements: AgreementsModel) {
		val sharedPref = context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE)
		val moshi = Moshi.Builder().build()
		val modelAdapter = moshi.adapter(AgreementsModel::class.java)
		val jsonModel = modelAdapter.toJson(agreements)
		sharedPref.edit().putString("agreements_configs", jsonModel).apply()
	}

	companion object
}
