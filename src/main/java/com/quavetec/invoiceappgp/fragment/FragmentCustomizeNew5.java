/*
 * Provides a template that keeps almost all base styling, changing only the subtotal strip to
 * white, and supplies its own layouts for six view slots. The accent color passed to
 * updateTextColor is applied as text color, not as a background, to the invoice title, the five
 * item column headers and the bottom title.
 */
package com.quavetec.invoiceappgp.fragment;

import com.quavetec.invoiceappgp.R;

public class FragmentCustomizeNew5 extends BaseFragmentCustomizeNew {


    @Override
    void setViewFragment() {
        // Only the subtotal background changes here; every other view keeps the look given by the
        // base class and the layouts chosen below.
        ll_subtotal.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
    }

    @Override
    void updateLogoSizeAndAli(int mWidth, int mHight, String mTag, boolean isUser, boolean isfromDeSelect) {
        super.updateLogoSizeAndAli(mWidth, mHight, mTag, isUser, isfromDeSelect);

    }

    @Override
    void setLayoutItemVIew() {
        super.setLayoutItemVIew();
        this.viewId1 = R.layout.fragment_customize_new5_1;
        this.viewId2 = R.layout.fragment_customize_new5_2;
        this.viewId3 = R.layout.fragment_customize_new5_3;
        this.viewId4 = R.layout.fragment_customize_new5_4;
        this.viewId5 = R.layout.fragment_customize_new5_5;
        this.viewId7 = R.layout.fragment_customize_new5_7;
    }

    @Override
    void updateTextColor(int colorResId) {
        try {
            if (mContext != null) {
                int color = mContext.getResources().getColor(colorResId);

                tv_invoice.setTextColor(color);


                tv_item_title_tv5.setTextColor(color);
                tv_item_title_tv4.setTextColor(color);
                tv_item_title_tv3.setTextColor(color);
                tv_item_title_tv2.setTextColor(color);
                tv_item_title_tv1.setTextColor(color);

                tv_buttom_tob_title.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
