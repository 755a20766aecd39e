/*
 * Holds optional text, size and colour for a card's central text.
 */
package app.ui.cards

data class TextCardViewModel(val centralText: String?, val centralTextSize:Float?, val textColor:Int?)
