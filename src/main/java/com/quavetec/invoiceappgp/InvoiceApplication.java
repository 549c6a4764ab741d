package com.quavetec.invoiceappgp;

import android.app.Application;

import com.quavetec.invoiceappgp.util.Config;

/**
 * Declared in the manifest: sets up Config before any screen reads it.
 */
public class InvoiceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
    }
}
