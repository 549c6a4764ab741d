/*
 * Customize-preview variant with white backgrounds, black item-title text and visible left accent
 * bars, using its own item row layout. The chosen color goes to the top line, the three left bars
 * and one more divider rather than to filled backgrounds.
 */
package com.quavetec.invoiceappgp.fragment;

import android.view.View;

import com.quavetec.invoiceappgp.R;

public class FragmentCustomizeNew2 extends BaseFragmentCustomizeNew {
    @Override
    void setViewFragment() {
        // The left accent bars are made visible here; updateTextColor later gives them the chosen
        // color.
        view_left1.setVisibility(View.VISIBLE);
        view_left2.setVisibility(View.VISIBLE);
        view_left3.setVisibility(View.VISIBLE);
        view_buttom_left1.setVisibility(View.VISIBLE);
        ll_item_title.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        tv_buttom_tob_title.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        ll_buttom_view_con.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        ll_tob_con_bac.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        // title 颜色
        tv_item_title_tv1.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        tv_item_title_tv2.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        tv_item_title_tv3.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        tv_item_title_tv4.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        tv_item_title_tv5.setTextColor(mContext.getResources().getColor(R.color.colorBlack));

        // 设置 总计 的颜色
        ll_subtotal.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
    }

    @Override
    void setLayoutItemVIew() {
        super.setLayoutItemVIew();
        // Assigned after super.setLayoutItemVIew so this layout replaces the one the base set.
        viewId1 = R.layout.fragment_customize_new2_1;

    }

    @Override
    void updateLogoSizeAndAli(int align, int width, String logo, boolean is, boolean isUseLogo) {
        super.updateLogoSizeAndAli(align, width, logo, is, isUseLogo);
    }

    @Override
    void updateTextColor(int cId) {
        try {
            // Skipped when mContext is null; any exception, such as an unknown color resource id,
            // is printed and ignored.
            if (mContext != null) {
                int color =mContext.getResources().getColor(cId);
                ton_line_view.setBackgroundColor(color);
                view_left1.setBackgroundColor(color);
                view_left2.setBackgroundColor(color);
                view_left3.setBackgroundColor(color);
                view_3_1.setBackgroundColor(color);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
