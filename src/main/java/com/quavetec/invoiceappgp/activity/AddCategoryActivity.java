/*
 * Collects one category name and hands it back to the launching screen. Save trims the name,
 * rejects a blank one with a toast, and otherwise returns it as the "category_name" extra with
 * result code JUMP_CATEGORY_LIST before closing. Nothing is stored or sent to a server here.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;

public class AddCategoryActivity extends BaseActivity implements View.OnClickListener {
    private EditTextWithDelete et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_category);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.add_category);
        setRightText(R.string.add_client_str8);
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        et_name = findViewById(R.id.et_name);
    }

    @Override
    public void setView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                try {
                    // Trimming first means a name made only of spaces counts as empty.
                    String categoryName = et_name.getText().toString().trim();
                    if (ValueUtils.isStrEmpty(categoryName)) {
                        CommonUtil.showToast(mContext, R.string.add_client_str9);
                        return;
                    }

                    addCategory(categoryName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Sets the result before finish(), so the caller receives the name in onActivityResult.
     */
    private void addCategory(String categoryName) {
        Intent intent = new Intent();
        intent.putExtra("category_name", categoryName);
        setResult(JumpCode.JUMP_CATEGORY_LIST, intent);
        finish();
    }
}
