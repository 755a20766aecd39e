package app.trade.callback

// Marker interface.
interface TradeMarker
