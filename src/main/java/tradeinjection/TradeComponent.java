package tradeinjection;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;

/**
 * Injects the crypto trade controller; implemented by the activity component.
 */
public interface TradeComponent {
    void injectCryptoTradeController(CryptoTradeController instance);
}
