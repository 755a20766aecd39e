package selvitra

import com.banking.R
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.LabelModel

object LabelLocalizer {

    fun resolveLabel(
        labelModel: LabelModel?,
        defaultLabel: String = Utils.getStringForId(R.string.external_accounts_section_header)
    ): String {
        // A null model or an empty localized string both give the default label.
        return labelModel?.let {
            val supportedLocale = Utils.getSupportedLocale()
            // The template turns a null result into the text "null", which is not empty and so is
            // shown as is.
            val localizedLabel = "${it.getStringForLocale(supportedLocale)}"
            localizedLabel.ifEmpty { defaultLabel }
        } ?: defaultLabel
    }

}
