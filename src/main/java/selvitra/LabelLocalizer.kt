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
            // A null result is taken as empty, so the default label is
            // shown instead.
            val localizedLabel = it.getStringForLocale(supportedLocale).orEmpty()
            localizedLabel.ifEmpty { defaultLabel }
        } ?: defaultLabel
    }

}
