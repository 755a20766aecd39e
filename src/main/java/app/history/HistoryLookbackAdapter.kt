/*
 * Fills a spinner with every value of the lookback enum in declaration order, so position n is the
 * nth range. The closed spinner and its drop-down rows share one binding and differ only in the
 * platform layout they inflate.
 */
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
 * The price history ranges offered by the chart's spinner (one day to five years), each shown
 * under the label the trade widget configuration gives it.
 */
class HistoryLookbackAdapter(
    context: Context,
    private val tradingWidgetModel: TradingWidgetModel,
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Read once. getItem indexes this array by position, and getItemId returns the position
     * itself.
     */
    private val lookbacks = CryptoHistoricalDataLookbackEnum.values()

    override fun getCount(): Int = lookbacks.size

    override fun getItem(position: Int): CryptoHistoricalDataLookbackEnum = lookbacks[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        bindLabel(position, convertView, parent, android.R.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        bindLabel(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    private fun bindLabel(position: Int, convertView: View?, parent: ViewGroup?, layoutId: Int): View {
        // A recycled row is rebound rather than inflated again. Both platform spinner layouts are
        // single TextViews, which the cast below relies on.
        val view = convertView ?: inflater.inflate(layoutId, parent, false)
        (view as TextView).text = labelOf(getItem(position))
        return view
    }

    /** The configured label, or the range's name when the configuration has none. */
    private fun labelOf(lookback: CryptoHistoricalDataLookbackEnum): String = when (lookback) {
        // A null configured label falls through to the Elvis below, so DAY with no text set shows
        // "DAY".
        CryptoHistoricalDataLookbackEnum.DAY -> tradingWidgetModel.variationOptionOneDayText
        CryptoHistoricalDataLookbackEnum.WEEK -> tradingWidgetModel.variationOptionOneWeekText
        CryptoHistoricalDataLookbackEnum.MONTH -> tradingWidgetModel.variationOptionOneMonthText
        CryptoHistoricalDataLookbackEnum.YEAR -> tradingWidgetModel.variationOptionOneYearText
        CryptoHistoricalDataLookbackEnum.FIVE_YEAR -> tradingWidgetModel.variationOptionFiveYearsText
    } ?: lookback.name
}
