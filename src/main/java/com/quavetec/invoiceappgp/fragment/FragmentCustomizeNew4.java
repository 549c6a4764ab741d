/*
 * Restyles the inherited invoice preview into a template with a white bottom area and a black
 * subtotal strip. Its bottom title bar carries the accent color, with white balance-due text.
 * setLayoutItemVIew swaps in this template's slot-1 layout and reuses the slot-4 layout of
 * FragmentCustomizeNew3. updateTextColor applies the chosen color to backgrounds rather than to
 * text.
 */
package com.quavetec.invoiceappgp.fragment;

import android.view.View;

import com.quavetec.invoiceappgp.R;

public class FragmentCustomizeNew4 extends BaseFragmentCustomizeNew {


    @Override
    void setViewFragment() {

        tv_total_sub_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_dis_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_tax_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_paid_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_sub.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_dis.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_tax.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_paid.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));

        tv_buttom_tob_title.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

        ll_buttom_view_con.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));

        ll_subtotal.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack));
        // The title bar starts out blue; updateTextColor later replaces this background with the
        // chosen accent color.
        tv_buttom_tob_title.setBackgroundColor(mContext.getResources()
                .getColor(R.color.colorblue));

        tv_total_balance_due.setTextColor(mContext.getResources()
                .getColor(R.color.colorWhite));
        tv_total_balance_due_.setTextColor(mContext.getResources()
                .getColor(R.color.colorWhite));
        ll_tob_con_bac.setBackgroundColor(mContext.getResources()
                .getColor(R.color.colorWhite));
        // INVISIBLE hides view_3_1 but keeps its space, so the surrounding views do not shift.
        view_3_1.setVisibility(View.INVISIBLE);
    }

    @Override
    void setLayoutItemVIew() {
        super.setLayoutItemVIew();
        this.viewId1 = R.layout.fragment_customize_new4_1;
        // Slot 4 uses the same layout resource as FragmentCustomizeNew3, so both templates share
        // that section.
        this.viewId4 = R.layout.fragment_customize_new3_4;
    }

    @Override
    void updateLogoSizeAndAli(int mWidth, int mHight, String mTag, boolean isUser, boolean isfromDeSelect) {
        super.updateLogoSizeAndAli(mWidth, mHight, mTag, isUser, isfromDeSelect);

    }

    @Override
    void updateTextColor(int colorResId) {
        try {

            if (mContext != null) {
                int color = mContext.getResources().getColor(colorResId);

                ll_item_title.setBackgroundColor(color);
                tv_buttom_tob_title.setBackgroundColor(color);

                tv_invoice.setBackgroundColor(color);
                tv_buttom_tob_title.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
