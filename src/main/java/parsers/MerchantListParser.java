package parsers;

import android.content.Context;

import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantListEnvelope;

import parser.ResponseParser;

/**
 * Reads the merchant search reply: the Merchants list.
 */
public class MerchantListParser extends ResponseParser<MerchantListEnvelope> {
    public MerchantListParser(Context context) {
        super(MerchantListEnvelope.class);
    }
}
