/*
 * Customize-preview variant that keeps the subtotal block white and paints the chosen color behind
 * the invoice heading and the item title row.
 */
package com.quavetec.invoiceappgp.fragment;

import com.quavetec.invoiceappgp.R;

public class FragmentCustomizeNew1 extends BaseFragmentCustomizeNew {

    @Override
    void setViewFragment() {
        ll_subtotal.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
    }

    @Override
    void updateLogoSizeAndAli(int align, int width, String logo, boolean is, boolean isUseLogo) {
        // Only delegates to the base implementation.
        super.updateLogoSizeAndAli(align, width, logo, is, isUseLogo);
    }

    @Override
    void updateTextColor(int cId) {
        try {
            // Skipped when mContext is null; any exception, such as an unknown color resource id,
            // is printed and ignored.
            if (mContext != null) {
                int color =mContext.getResources().getColor(cId);
                tv_invoice.setBackgroundColor(color);
                ll_item_title.setBackgroundColor(color);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
