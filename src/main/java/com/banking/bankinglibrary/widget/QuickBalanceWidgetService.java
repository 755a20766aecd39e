/*
 * Serves the widget's balance list by creating a QuickBalanceRemoteViewsFactory from the
 * application context and the intent carrying the widget id.
 */
package com.banking.bankinglibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.QuickBalanceRemoteViewsFactory;

public class QuickBalanceWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new QuickBalanceRemoteViewsFactory(this.getApplicationContext(),
                intent);
    }
}
