package parsers;

import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseEnvelope;

import parser.ResponseParser;

/**
 * Reads the reply of a payee added: the envelope holding the stored Payee.
 */
public class PayeeResponseParser extends ResponseParser<PayeeResponseEnvelope> {
    public PayeeResponseParser() {
        super(PayeeResponseEnvelope.class);
    }
}
