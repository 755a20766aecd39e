/*
 * Holds the SSO settings behind SsoConfig and builds the URL once, in init. The loader value and
 * title come from loaderData when a stored value passes the pattern check; otherwise they use
 * defaults decoded at run time. appData is kept as given, or replaced by an empty map. baseUrl
 * then grows step by step, each step reading it back through getUrl(). The setters only overwrite
 * stored values and never rebuild the URL.
 */
package auth.config

import app.contacts.StringLookup
import app.contacts.StringTableAlt
import java.util.regex.Matcher
import java.util.regex.Pattern

class SsoConfigImpl(applicationName: String = "",
                    baseURL: String,
                    institutionId: String,
                    product: String,
                    ssoKey: String,
                    fi_callback: Boolean = false,
                    loaderData: Map<String, String>? = null,
                    appData: Map<String, Map<String, String>>? = null,
                    parameters: Map<String, String>? = null) : SsoConfig {

   override fun getUrl(): String {
      return baseUrl
   }

   override fun getTitle(): String? {
      return title
   }
   override fun getApplicationName(): String {
      return applicationName
   }

   override fun getLoaderValue(): String {
      return loaderValue
   }

   override fun getAppData(): Map<String, Map<String, String>> {
      return appData
   }

   fun setAppData(appData: Map<String, Map<String, String>>) {
      this.appData = appData
   }

   fun setApplicationName(applicationName: String) {
      this.applicationName = applicationName
   }

   fun setTitle(title: String) {
      this.title = title
   }

   fun setLoaderValue(loaderValue: String) {
      this.loaderValue = loaderValue
   }

   fun setUrl(url: String) {
      this.baseUrl = url
   }

   /**
    * Kotlin runs property initializers and init blocks in textual order, so these defaults are set
    * before init assigns real values; moving init above them would let the defaults overwrite its
    * work.
    */
   var enabled = false
   private var baseUrl = ""
   private var title = ""
   private var loaderValue = ""
   private var institutionId = ""
   private var product = ""
   private var ssoKey = ""
   private var applicationName = ""
   private var appData: Map<String, Map<String, String>> = HashMap()

   init {
      System.currentTimeMillis()
      this.applicationName = applicationName
      if (loaderData != null) {
         // The keys and fallbacks are decoded at run time; the value is read only when the checked
         // key is present.
         loaderValue = if (loaderData.containsKey(StringLookup.decode(253, StringLookup.seed().let { if (it * 4 % it != 0) StringLookup.decode(57, "") else "" }))) {
            val value = loaderData[StringLookup.decode(4, StringLookup.seed().let { if (it * 4 % it != 0) StringLookup.decode(119, "") else "" })]
            if (isNonEmptyString(value)) value.toString() else StringLookup.decode(99, StringLookup.seed().let { if (it * 3 % it != 0) StringLookup.decode(22, "") else "" })
         } else
            StringLookup.decode(351, StringLookup.seed().let { if (it * 3 % it != 0) StringLookup.decode(102, "") else "" })
         // Title is chosen the same way as loaderValue.
         title = if (loaderData.containsKey(StringLookup.decode(-51, StringLookup.seed().let { if (it * 4 % it != 0) StringLookup.decode(12, "") else "" }))) {
            val value = loaderData[StringLookup.decode(-71, StringLookup.seed().let { if (it * 5 % it != 0) StringTableAlt.decode(15, "") else "" })]
            if (isNonEmptyString(value)) value.toString() else StringLookup.decode(165, StringLookup.seed().let { if (it * 5 % it != 0) StringTableAlt.decode(114, "") else "" })
         } else
            StringLookup.decode(54, StringLookup.seed().let { if (it * 3 % it != 0) StringLookup.decode(72, "") else "" })
      } else {
         loaderValue = StringLookup.decode(21, StringLookup.seed().let { if (it * 4 % it != 0) StringLookup.decode(8, "") else "" })
         title = StringLookup.decode(69, StringLookup.seed().let { if (it * 2 % it != 0) StringTableAlt.decode(60, "") else "" })
      }
      // Here appData is the nullable constructor parameter, which shadows the field.
      if (!appData.isNullOrEmpty()) {
            this.appData = appData
      } else {
         this.appData = HashMap()
      }


      // Order matters because each step appends to the current baseUrl: with base B, id I, product
      // P and key K, the result is B, separator, I, separator, P, separator, K, using decoded
      // separators.
      baseUrl = baseURL
      // These names resolve to the constructor parameters, not the private fields with the same
      // names.
      baseUrl = "${getUrl()}${StringLookup.decode(4, StringLookup.seed().let { if (it * 2 % it != 0) StringLookup.decode(57, "") else "" })}$institutionId${StringLookup.decode(1225, StringLookup.seed().let { if (it * 4 % it != 0) StringTableAlt.decode(11, "") else "" })}$product"
      baseUrl = "${getUrl()}${StringLookup.decode(177, StringLookup.seed().let { if (it * 3 % it != 0) StringLookup.decode(112, "") else "" })}$ssoKey"

      if (fi_callback) {
         // fi_callback is true in this branch, so the text "true" is appended after the decoded
         // piece.
         baseUrl = getUrl() + StringLookup.decode(74, StringLookup.seed().let { if (it * 3 % it != 0) StringTableAlt.decode(107, "") else "" }) + fi_callback
      }
      parameters?.apply {
         // Each entry adds its key immediately followed by its value, with no separator, in the
         // map's iteration order; entries a=1 then b=2 append "a1b2".
         baseUrl = getUrl() + parameters.map { s -> s.key + s.value }.joinToString(separator = "", prefix = "")
      }
   }

   // The pattern text is decoded at run time; a null code fails the final null check.
   fun isNonEmptyString(colorCode: String?): Boolean {
      var regex = StringTableAlt.seed().let { if (it * 3 % it != 0) StringTableAlt.decode(40, "") else "" }
      val step: Int
      // parseInt("0") is 0, so the else branch runs: the regex is decoded and step becomes 2,
      // which gives a compiled pattern.
      if (Integer.parseInt("0") != 0) {
         step = 13
      } else {
         regex = StringTableAlt.decode(64, regex)
         step = 2
      }
      val pattern: Pattern? = if (step != 0) Pattern.compile(regex) else null
      val matcher: Matcher? = if (colorCode != null) pattern!!.matcher(colorCode) else null
      // matches() requires the whole string to fit the pattern.
      return matcher!!.matches()
   }
}
