/*
 * Restyles the inherited invoice preview of BaseFragmentCustomizeNew into a template with white
 * text, a blue header band and blue balance-due text. setLayoutItemVIew keeps the base layout
 * choices and then replaces slots 1, 3 and 4 with this template's layouts. setViewFragment paints
 * fixed colors onto the inherited views. updateTextColor repaints the header band and the
 * balance-due texts with a chosen accent color. The fixed colors and the accent color both touch
 * ll_tob_con_bac, so whichever of the two runs last decides its background.
 */
package com.quavetec.invoiceappgp.fragment;

import android.util.TypedValue;
import android.view.View;

import com.quavetec.invoiceappgp.R;

public class FragmentCustomizeNew3 extends BaseFragmentCustomizeNew {


    @Override
    void setViewFragment() {

        // tv_ll2_tv0 is forced visible and tv_bill_to_ii hidden; GONE removes a view from layout
        // entirely, unlike INVISIBLE. Both still get white text.
        tv_ll2_tv0.setVisibility(View.VISIBLE);
        tv_ll2_tv0.setTextColor(mContext.getResources().getColor(R.color.colorWhite));


        tv_bill_to_ii.setVisibility(View.GONE);
        tv_bill_to_ii.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

        ll_item_title.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        ll_buttom_view_con.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));

        // The blue set further down replaces this white background, so ll_tob_con_bac ends up blue
        // once this method returns.
        ll_tob_con_bac.setBackgroundColor(
                mContext.getResources()
                        .getColor(
                                R.color.colorWhite));

        tv_ll2_tv1.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll2_tv2.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll2_tv3.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll2_tv4.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll2_tv5.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll2_tv6.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll3_tv1_.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll3_tv1_.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll3_tv2_.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll3_tv3_.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

        tv_ll3_tv1.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll3_tv2.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll3_tv3.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        // The subtotal strip is the only background in this method given colorBlack5 rather than
        // white or blue.
        ll_subtotal.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack5));

        view_3_1.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        ll_tob_con_bac.setBackgroundColor(
                mContext.getResources()
                        .getColor(
                                R.color.colorblue));

        tv_total_balance_due_.setTextColor(mContext.getResources().getColor(R.color.colorblue));
        tv_total_balance_due.setTextColor(mContext.getResources().getColor(R.color.colorblue));

        ll_tob_con_bac.setBackgroundColor(
                mContext.getResources()
                        .getColor(
                                R.color.colorblue));

        ll_buttom_view_con.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));

        // The totals labels and their values get colorBlack3, so they stay dark on the white
        // bottom area set just above.
        tv_total_sub_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_dis_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_tax_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_paid_.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_sub.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_dis.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_tax.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));
        tv_total_paid.setTextColor(mContext.getResources().getColor(R.color.colorBlack3));


        tv_company_name.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

        tv_ll1_tv1.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll1_tv2.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll1_tv3.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll1_tv4.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll1_tv5.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_ll1_tv6.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

        // setPadding takes pixels, so dp values are converted first: 10 dp on the left, 20 dp on
        // the right and none vertically.
        ll_tob_con_bac.setPadding(dp2px(10), dp2px(0), dp2px(20), dp2px(0));
    }

    /**
     * Converts dp to pixels for the current screen. applyDimension multiplies by the display
     * density, so 10 dp at density 2.0 gives 20 px. The int cast then drops any fraction: 3 dp at
     * density 1.5 gives 4.5, which becomes 4 px.
     */
    private int dp2px(final float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    @Override
    void setLayoutItemVIew() {
        super.setLayoutItemVIew();
        // Slots 1, 3 and 4 are replaced after super runs, so the base values for every other slot
        // stay in effect.
        this.viewId1 = R.layout.fragment_customize_new3_1;
        this.viewId3 = R.layout.fragment_customize_new3_3;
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

                ll_invoice_tob.setBackgroundColor(color);

                ll_tob_con_bac.setBackgroundColor(color);


                tv_total_balance_due_.setTextColor(color);
                tv_total_balance_due.setTextColor(color);
                ll_tob_con_bac.setBackgroundColor(color);
                // ll_tob_con_bac_ may be null here, so it is recolored only when present.
                if (ll_tob_con_bac_ != null)
                    ll_tob_con_bac_.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
