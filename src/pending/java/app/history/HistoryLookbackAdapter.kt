package app.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum

/**
 * The price history periods of the crypto dashboard's dropdown, from one day to five years, each
 * shown with the label the widget configuration gives it.
 */
class HistoryLookbackAdapter(private val context: Context, model: TradingWidgetModel) : BaseAdapter() {

    private val labels: List<String?> = listOf(
        model.variationOptionOneDayText,
        model.variationOptionOneWeekText,
        model.variationOptionOneMonthText,
        model.variationOptionOneYearText,
        model.variationOptionFiveYearsText
    )

    override fun getCount(): Int = LOOKBACKS.size

    override fun getItem(position: Int): CryptoHistoricalDataLookbackEnum = LOOKBACKS[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        labelView(android.R.layout.simple_spinner_item, position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        labelView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent)

    private fun labelView(layout: Int, position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView
            ?: LayoutInflater.from(context).inflate(layout, parent, false) as TextView
        view.text = labels[position].orEmpty()
        return view
    }

    companion object {
        private val LOOKBACKS = listOf(
            CryptoHistoricalDataLookbackEnum.DAY,
            CryptoHistoricalDataLookbackEnum.WEEK,
            CryptoHistoricalDataLookbackEnum.MONTH,
            CryptoHistoricalDataLookbackEnum.YEAR,
            CryptoHistoricalDataLookbackEnum.FIVE_YEAR
        )
    }
}
