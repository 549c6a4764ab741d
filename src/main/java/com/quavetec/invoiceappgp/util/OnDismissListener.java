/*
 * Callback pair for a dismissal and a settings action.
 */
package com.quavetec.invoiceappgp.util;

public interface OnDismissListener {

    void onDismiss();

    void onSetting();
}
