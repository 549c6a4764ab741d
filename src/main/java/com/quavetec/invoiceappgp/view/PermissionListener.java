package com.quavetec.invoiceappgp.view;

/**
 * Answer of PermissionUtils.requestPermission: granted only when every permission asked for is.
 */
public interface PermissionListener {
    void onResult(boolean granted);
}
