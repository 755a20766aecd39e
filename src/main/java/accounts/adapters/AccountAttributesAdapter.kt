/*
 * Shows a list of account attributes in a RecyclerView, with each row either a label and value or
 * an error message. getItemViewType picks the row kind from the attribute's error text for the
 * supported locale. onCreateViewHolder inflates the matching layout for that kind, and
 * onBindViewHolder fills it from the attribute at the same position.
 */
package accounts.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.AccountAttributesLayoutBinding
import app.ui.binding.AccountErrorViewBinding

import app.ui.message.IconMessageModel

import com.banking.R
import com.banking.accounts.models.HorizontalKeyValueModel
import com.banking.accounts.ui.HorizontalKeyValueTextView
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.ui.widgets.IconMessageView

import app.support.AmountFormatter

class AccountAttributesAdapter(
    private val attributes: List<AccountsResponseModel.AccountFeatureCardModel.AttributeModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view type codes, and their values only need to differ from each other.
     */
    companion object {
        private const val ATTRIBUTE_VIEW = 1
        private const val ERROR_VIEW_TYPE = 2
    }

    override fun getItemCount(): Int {
        return attributes.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null error, or one whose localized text is empty, gives ATTRIBUTE_VIEW. Any non-empty
        // text switches the row to the error layout, even when the attribute also has a value.
        return if (attributes[position].error?.getStringForLocale(Utils.getSupportedLocale()).isNullOrEmpty()) {
            ATTRIBUTE_VIEW
        } else {
            ERROR_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attribute = attributes[position]
        // The branch is chosen by holder class, not by view type. The two agree because
        // onCreateViewHolder builds each holder from the view type.
        if (holder is ErrorViewHolder) {
            val iconMessageModel = IconMessageModel(
                iconResourceId = R.drawable.error_icon,
                message = attribute.error?.getStringForLocale(Utils.getSupportedLocale()),
                backgroundColor = R.color.error_icon_message_view_background
            )

            holder.errorView.updateMessage(iconMessageModel)
        } else if (holder is AttributeViewHolder) {
            // The value is formatted as currency only when isCurrency is exactly true; false or
            // null shows the raw string. A null value becomes an empty string on either path.
            val value =
                if (attribute.isCurrency == true) AmountFormatter.formatCurrency(attribute.value.orEmpty()) else attribute.value.orEmpty()

            // Only the first row gets the PARAGRAPHLEVEL4 style. A null label is shown as an empty
            // string; a row without a regdNotation shows its label alone.
            val model = HorizontalKeyValueModel(
                textStyle = if (position == 0) HorizontalKeyValueModel.TextStyle.PARAGRAPHLEVEL4 else HorizontalKeyValueModel.TextStyle.PARAGRAPHLEVEL1,
                messageTitle = "${attribute.label?.getStringForLocale(Utils.getSupportedLocale()).orEmpty()}${attribute.regdNotation.orEmpty()}",
                keyValue = value
            )
            holder.attributeView.bind(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ERROR_VIEW_TYPE gets the attribute layout.
        return if (viewType == ERROR_VIEW_TYPE) {
            val errorBinding = AccountErrorViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ErrorViewHolder(errorBinding.primaryView)
        } else {
            val binding = AccountAttributesLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AttributeViewHolder(binding.keyView)
        }
    }

    inner class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val errorView = itemView as IconMessageView
    }

    inner class AttributeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val attributeView = itemView as HorizontalKeyValueTextView
    }
}
