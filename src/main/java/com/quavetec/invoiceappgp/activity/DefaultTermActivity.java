/*
 * Shows a fixed list of payment-term day counts and works in one of two modes, chosen by whether
 * the launching intent carries a non-empty "tag" extra. Without the tag, tapping a row marks it
 * selected and turns the right title text blue; tapping that text posts the term to the server,
 * and on success the locally stored business record is updated and the screen closes. With the
 * tag, tapping a row returns that day count to the caller as a result and closes. setView reads
 * sortListView, so initView must run before it.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.DefaultTermAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.DefaultTermBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DefaultTermActivity extends BaseActivity implements View.OnClickListener {
    private ListView sortListView;
    private DefaultTermAdapter adapter;
    private List<DefaultTermBean> SourceDateList;
    private String defTerm;
    /**
     * Day counts kept as strings; the list is built in this order, so a row position is also an
     * index into this array.
     */
    private String[] strData =new String[]{"0","7","14","21","30","45","60","90","180"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_default_term);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.default_term_1);
        tv_right_text.setOnClickListener(this);
        tv_left_text.setText(SPUtils.getBusinesMsg(mContext).getName());
        tv_left_text.setVisibility(View.VISIBLE);
        // Only the no-tag mode gets a right-side save label; in tag mode the right text is left as
        // it was.
        if(getIntent() == null || getIntent().getExtras() == null ||
                !ValueUtils.isStrNotEmpty(getIntent().getExtras().getString("tag"))){
            setRightText(R.string.add_client_str8);
        }
    }

    @Override
    public void initView() {
        sortListView = findViewById(R.id.list);

    }

    /**
     * Clears and refills the same list instance rather than making a new one, so the adapter,
     * which was given this instance, sees the rebuilt rows.
     */
    private void getDefDataList() {

        if (SourceDateList == null) {
            SourceDateList = new ArrayList<DefaultTermBean>();
        } else {
            SourceDateList.clear();
        }
        for (int i = 0; i <strData.length; i++) {
            DefaultTermBean bean = new DefaultTermBean();
            bean.setDescStr(strData[i]);
            // Selection flags are set only in no-tag mode; in tag mode each new bean keeps
            // whatever selection state it starts with.
            if(getIntent() == null || getIntent().getExtras() == null ||
                    !ValueUtils.isStrNotEmpty(getIntent().getExtras().getString("tag"))) {
                // For example, with defTerm "30", only the fifth row (index 4) is marked selected
                // and all others are cleared.
                if (ValueUtils.isStrNotEmpty(defTerm) && defTerm.equals(strData[i])) {
                    bean.setSeced(true);
                } else {
                    bean.setSeced(false);
                }
            }
            SourceDateList.add(bean);
        }

    }


    @Override
    public void setView() {

        // defTerm starts from the stored business record, so the saved term appears preselected
        // when the screen opens.
        if (SPUtils.getBusinesMsg(mContext) != null) {
            defTerm = SPUtils.getBusinesMsg(mContext).getDefaultTerm();
        }
        setRightTextColor();
        getDefDataList();

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(getIntent() == null || getIntent().getExtras() == null ||
                        !ValueUtils.isStrNotEmpty(getIntent().getExtras().getString("tag"))) {
                    // Position maps straight to strData, so tapping position 3 sets defTerm to
                    // "21"; the list is then rebuilt and redrawn to move the selection mark.
                    defTerm = strData[position];
                    getDefDataList();
                    updateListView();
                    setRightTextColor();
                }else{
                    Intent intent=new Intent();
                    // The string is parsed into an Integer, so the caller reads "defTerms" as a
                    // number such as 14, not as text.
                    intent.putExtra("defTerms",new Integer(strData[position]));
                    setResult(JumpCode.JUMP_TERMS_CODE,intent);
                    finish();
                }
            }
        });
        adapter = new DefaultTermAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

    }


    private void updateListView() {
        adapter.updateListView(SourceDateList);
    }

    private void setRightTextColor() {
        if (ValueUtils.isStrNotEmpty(defTerm)) {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        } else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.tv_right_text) {
                // Nothing is sent until a term is chosen, which matches the black, inactive colour
                // set in setRightTextColor.
                if (ValueUtils.isStrNotEmpty(defTerm)) {
                    BusinesBean bean = new BusinesBean();
                    bean.setDefaultTerm(defTerm);
                    // Only the term and the stored business id are filled in, so the request
                    // identifies which business record gets the new term.
                    bean.setId(SPUtils.getBusinesMsg(mContext).getId());
                    addTaxOrUpdate(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void addTaxOrUpdate(final BusinesBean itemBean) {
        CommonUtil.startLoading(mContext);

        new OkHttpBase(HttpUrl.UPDATE_BUSSINESS).sendPost(gson.toJson(itemBean), new OkHttpCallback<String>
                (mContext) {
            @Override
            public void onSuccess(BaseRspBean bean) {
                CommonUtil.endLoading();
                // A code of "0" counts as success; only then is the local copy changed, so the
                // stored record follows the server.
                if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                        BusinesBean businesMsg = SPUtils.getBusinesMsg(mContext);
                        businesMsg.setDefaultTerm(itemBean.getDefaultTerm());
                        SPUtils.saveBusinesMsg(mContext, businesMsg);
                        finish();
                    } else {
                        CommonUtil.showToast(mContext, bean.getMsg());
                    }
                } else {
                    CommonUtil.showToast(mContext, bean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On failure only the loading indicator is closed; the screen stays open with its
                // selection, so the user can tap save again.
                CommonUtil.endLoading();

            }
        });
    }

}
