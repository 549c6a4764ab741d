/*
 * Lets the user enter a discount either as a percentage or as a currency amount, chosen with two
 * toggle buttons, and returns it to the calling screen. isTax holds the chosen mode. The text
 * watcher keeps a "%" suffix or a currency prefix on the entry to match that mode. On save, the
 * displayed text goes through BigDecimalUtil.withoutCurrency and is sent back with the mode under
 * JUMP_ADD_DISCUNT_CODE.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

public class AddDiscountActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_b1,tv_b2;
    private EditText et_price;

    /**
     * Mode flag, sent back as "type": "2" means percentage and is the default, "1" means currency
     * amount.
     */
    String isTax = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_discount);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.add_discunt_str1);
        setRightText(R.string.add_client_str8);
        tv_right_text.setOnClickListener(this);
        tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
    }

    @Override
    public void initView() {
        et_price = findViewById(R.id.et_price);
        tv_b1 = findViewById(R.id.tv_b1);
        tv_b2 = findViewById(R.id.tv_b2);
    }

    private void setRightTextColor(){
        String sprice = et_price.getText().toString().trim();
        // The save label turns blue as soon as any non-blank text is present, whether or not it
        // includes the added symbol.
        if(ValueUtils.isStrNotEmpty(sprice)){
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        }else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
        }
    }

    @Override
    public void setView() {
        tv_b1.setOnClickListener(this);
        tv_b2.setOnClickListener(this);
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // In percentage mode a missing "%" is appended. The setText call re-enters
                    // this watcher, but the text now ends with "%", so no further change happens.
                    // The cursor lands just before the suffix: typing "5" gives "5%" with the
                    // cursor at 1.
                    if(ValueUtils.isStrNotEmpty(s.toString()) && !s.toString().endsWith("%")
                            && "2".equals(isTax)){
                        et_price.setText(s.toString()+"%");
                        et_price.setSelection(s.toString().length());
                    }else if(ValueUtils.isStrNotEmpty(s.toString()) && !s.toString().startsWith(SPUtils.getCurrentyByBusinesMsg(mContext)) && "1".equals(isTax)){
                        et_price.setText(BigDecimalUtil.withCurrency(mContext,s.toString()));
                        et_price.setSelection(s.toString().length()+1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightTextColor();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_b1:
                tv_b1.setBackgroundResource(R.drawable.add_discunt_tob1);
                tv_b2.setBackgroundResource(R.drawable.add_discunt_tob2);
                tv_b1.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_b2.setTextColor(getResources().getColor(R.color.colorBlack));
                // Switching to percentage clears the entry so a currency prefix does not carry
                // over. The empty text is ignored by onTextChanged and turns the save label black.
                isTax = "2";
                et_price.setText("");
                break;
            case R.id.tv_b2:
                tv_b2.setBackgroundResource(R.drawable.add_discunt_tob1);
                tv_b1.setBackgroundResource(R.drawable.add_discunt_tob2);
                tv_b2.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_b1.setTextColor(getResources().getColor(R.color.colorBlack));
                // Switching to amount likewise clears any "%" suffix before the currency prefix
                // applies.
                isTax = "1";
                et_price.setText("");
                break;
            case R.id.tv_right_text:
                try {
                    String price = et_price.getText().toString().trim();
                    // The empty check must come before withoutCurrency, which converts the displayed text,
                    // with its suffix or prefix, into the returned "discount_values".
                    if(ValueUtils.isStrEmpty(price)){
                        CommonUtil.showToast(mContext,R.string.add_discunt_str6);
                        return;
                    }
                    Intent intent = new Intent();
                    // The caller needs "type" to know whether "discount_values" is a percentage or
                    // a currency amount.
                    intent.putExtra("type",isTax);
                    intent.putExtra("discount_values",BigDecimalUtil.withoutCurrency(mContext,price));
                    setResult(JumpCode.JUMP_ADD_DISCUNT_CODE,intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
