package parsers;

import android.content.Context;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;

import parser.ResponseParser;

/**
 * Reads the Error body of a refused add-payee call (HTTP 400 or 500).
 */
public class ErrorTagParser extends ResponseParser<ErrorTag> {
    public ErrorTagParser(Context context) {
        super(ErrorTag.class);
    }
}
