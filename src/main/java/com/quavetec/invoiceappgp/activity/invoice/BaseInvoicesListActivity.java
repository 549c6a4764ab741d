/*
 * Shows the user's invoice list under four tabs and lets them open, search for or soft-delete an
 * invoice. onResume calls getClients, which posts one request for every invoice and passes the
 * returned records as JSON to charDateList, which is empty in this class. updateListView then
 * sends the list for the current tab (intTag, 1 to 4) to the shared adapter. Row taps and swipe
 * deletes look up the bean in that same tab's list, so the position the adapter shows must match
 * that list. A confirmed delete sends a copy of the invoice with isValid "0", then reloads the
 * list.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddClientActivity;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.activity.DocumentsSearchActivity;
import com.quavetec.invoiceappgp.adapter.InvoiceListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.ClientPinyinComparator;
import com.quavetec.invoiceappgp.util.comparator.InvoiceDateCopmarator;
import com.quavetec.invoiceappgp.util.comparator.InvoiceDueDateCopmarator;
import com.quavetec.invoiceappgp.util.comparator.InvoiceNumberCopmarator;
import com.quavetec.invoiceappgp.util.comparator.InvoicePinyinComparator;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;
import com.quavetec.invoiceappgp.view.listView.SideBar;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/*
* 发票列表
* */
public class BaseInvoicesListActivity extends BaseActivity implements View.OnClickListener {

    View view_3 ;
    TextView tv_tob1 , tv_tob2, tv_tob3, tv_tob4 ;
    TextView tv_buttom_test ;
    /**
     * Selected tab, 1 to 4; it picks which of list1 to list4 is shown, tapped and deleted from;
     * any other value acts as tab 4.
     */
    int intTag ;
    InvoiceListAdapter adapter;
    SwipeMenuListView sortListView ;
    SideBar sideBar;
    private TextView dialog;
    private CharacterParser characterParser;
    ClientPinyinComparator pinyinComparator;
    InvoicePinyinComparator invoicePinyinComparator ;
    InvoiceNumberCopmarator invoiceNumberCopmarator ;
    InvoiceDateCopmarator invoiceDateCopmarator ;
    InvoiceDueDateCopmarator invoiceDueDateCopmarator ;

    List<InvoiceBean> SourceDateList ;
    List<InvoiceBean> list1 ; // 列表1
    List<InvoiceBean> list2 ; // 列表2
    List<InvoiceBean> list3 ; // 列表3
    List<InvoiceBean> list4 ; // 列表4

    /**
     * Passed to the adapter and to the search screen as the document type; 1 here, matching the
     * "type" sent in getReqMap.
     */
    int listType = 1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the views that initView and setView look up can be found.
        setLayoutView(R.layout.activity_incoices_list);
    }


    @Override
    public void initTitle() {
        setMtitle(R.string.invoices_str1);
        tv_right_text.setBackgroundResource(R.drawable.cilent_tob1);
        tv_right_text1.setBackgroundResource(R.drawable.cilent_tob2);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text1.setVisibility(View.VISIBLE);
        tv_right_text.setOnClickListener(this);
        tv_right_text1.setOnClickListener(this);
    }

    @Override
    public void initView() {
        view_3 = findViewById(R.id.view_3);
        tv_tob1 = findViewById(R.id.tv_tob1);
        tv_tob2 = findViewById(R.id.tv_tob2);
        tv_tob3 = findViewById(R.id.tv_tob3);
        tv_tob4 = findViewById(R.id.tv_tob4);
        tv_buttom_test = findViewById(R.id.tv_buttom_test);
        // Tab 1 is the starting tab, which matches tv_tob1 being the tab that opens highlighted.
        intTag = 1 ;

    }

    @Override
    public void setView() {
        tv_tob1.setOnClickListener(this);
        tv_tob2.setOnClickListener(this);
        tv_tob3.setOnClickListener(this);
        tv_tob4.setOnClickListener(this);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ClientPinyinComparator();
        invoiceNumberCopmarator = new InvoiceNumberCopmarator();
        invoicePinyinComparator = new InvoicePinyinComparator();
        invoiceDateCopmarator = new InvoiceDateCopmarator();
        invoiceDueDateCopmarator = new InvoiceDueDateCopmarator();

        sideBar = findViewById(R.id.sideBar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // The adapter gives -1 when no row starts with the touched letter, so the list
                    // only scrolls when a match exists; the try also catches an empty letter
                    // string.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        sortListView = findViewById(R.id.list);

        // Each row gets one swipe action, a red button 100dp wide whose title is the delete
        // confirmation string, so index 0 in the click listener is that button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                openItem.setWidth(CommonUtil.dip2Px(mContext, 100));
                // set item title
                openItem.setTitle(getString(R.string.confirm_log_out_str9));
                // set item title fontsize
                openItem.setTitleSize(15);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };
        // set creator
        sortListView.setMenuCreator(creator);

        sortListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        InvoiceBean invoiceBean = null ;
                        // The swiped position indexes the list of the current tab, the same list
                        // updateListView last gave the adapter.
                        if (intTag == 1){
                            invoiceBean = list1.get(position);
                        }else if (intTag == 2){
                            invoiceBean = list2.get(position);
                        }else if (intTag == 3){
                            invoiceBean = list3.get(position);
                        }else {
                            invoiceBean = list4.get(position);
                        }
                        deleteClientDialog(invoiceBean ,
                                getString(R.string.confirm_log_out_str9),
                                getString(R.string.confirm_log_out_str10),
                                getString(R.string.confirm_log_out_str11));
                        break;

                }
                // Returns false whether or not index 0 matched; the delete itself waits for the
                // dialog.
                return false;
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvoiceBean invoiceBean = null ;
                if (intTag == 1){
                    invoiceBean = list1.get(position);
                }else if (intTag == 2){
                    invoiceBean = list2.get(position);
                }else if (intTag == 3){
                    invoiceBean = list3.get(position);
                }else {
                    invoiceBean = list4.get(position);
                }
                onItrmClickJump(invoiceBean);

            }

        });

        // The adapter starts on an empty list so the screen can draw before the first response
        // arrives; updateListView later swaps in the list for the tab.
        SourceDateList = new ArrayList<>();
        adapter = new InvoiceListAdapter(this, SourceDateList , listType);
        sortListView.setAdapter(adapter);
    }

    /**
     * Opens the invoice detail screen with FormView "1" (the invoice kind, per the code table
     * below) and the whole bean as JSON, so the next screen does not fetch it again.
     */
    void onItrmClickJump(InvoiceBean invoiceBean){
        //Invoices,1 ; Estimates,2 ; Purchases,3 ; Credit Memos,4
        Bundle bundle = new Bundle() ;
        bundle.putString("FormView","1");
        bundle.putString("invoiceBean",gson.toJson(invoiceBean));
        JumpUtil.jump(mContext , AddInvoiceNextActivity.class , bundle);
    }

    /**
     * A null list for tab 1, 2 or 4 returns early and leaves the adapter showing its previous
     * rows. Only tab 2 can show the letter side bar, and only with 6 or more rows: 5 rows hide it,
     * 6 show it.
     */
    void updateListView(){
        if (intTag == 1){
            if (list1 == null){
                return ;
            }
            sideBar.setVisibility(View.GONE);
            adapter.updateListView(list1);
        }else if (intTag == 2){
            if (list2 == null){
                return ;
            }
            if (list2.size() >= 6){
                sideBar.setVisibility(View.VISIBLE);
            }else {
                sideBar.setVisibility(View.GONE);
            }
            adapter.updateListView(list2);
        }else if (intTag == 3){
            sideBar.setVisibility(View.GONE);
            adapter.updateListView(list3);
        }else {
            if (list4 == null){
                return ;
            }
            sideBar.setVisibility(View.GONE);
            adapter.updateListView(list4);
        }
    }

    /**
     * Returns a new list holding the same bean objects, each given a sort letter from its client
     * name. A missing client or blank name is treated as "#". The first character of getSelling's
     * result is upper-cased: "b…" gives "B", while "3…" or any non A–Z character gives "#". A null
     * or empty input gives an empty list.
     */
    List<InvoiceBean> AddPY(List<InvoiceBean> list1){
        List<InvoiceBean> list = new ArrayList<>();
        if (list1 == null || list1.size() == 0){
            return list ;
        }
        for (int i = 0 ; i < list1.size() ; i++){

            InvoiceBean invoiceBean = list1.get(i);
            String name = "#";
            if (invoiceBean != null && invoiceBean.getClient() != null && ValueUtils.isStrNotEmpty(invoiceBean.getClient().getName())){
                name = invoiceBean.getClient().getName() ;
            }
            String pinyin = characterParser.getSelling(name);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                invoiceBean.setSortLetters(sortString.toUpperCase());
            } else {
                invoiceBean.setSortLetters("#");
            }
            list.add(invoiceBean);
        }
        return list ;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume means the list picks up invoices added, edited or deleted on
        // screens opened from here.
        getClients();
    }

    public void addToRight(){
        JumpUtil.jump(mContext , AddClientActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right_text:
                // Sends the tab 1 list as JSON to the search screen, or an empty string if it has
                // not loaded, along with listType as a string.
                String json = "";
                if (list1 != null){
                    json = new Gson().toJson(list1);
                }
                Bundle bundle = new Bundle();
                bundle.putString("type" , listType+"");
                bundle.putString("json" , json);
                JumpUtil.jump(mContext , DocumentsSearchActivity.class, bundle);
                break ;
            case R.id.tv_right_text1:
                addToRight(); //添加客户
                break ;

            case R.id.tv_tob1:
                // Each tab case highlights its own tab, clears the other three backgrounds with
                // resource 0, sets intTag and redraws; the lists are not fetched again.
                tv_tob1.setBackgroundResource(R.drawable.view_page_tob_item);
                tv_tob2.setBackgroundResource(0);
                tv_tob3.setBackgroundResource(0);
                tv_tob4.setBackgroundResource(0);
                intTag = 1 ;
                updateListView();
                break ;
            case R.id.tv_tob2:
                tv_tob1.setBackgroundResource(0);
                tv_tob2.setBackgroundResource(R.drawable.view_page_tob_item);
                tv_tob3.setBackgroundResource(0);
                tv_tob4.setBackgroundResource(0);
                intTag = 2 ;
                updateListView();
                break ;
            case R.id.tv_tob3:
                tv_tob1.setBackgroundResource(0);
                tv_tob2.setBackgroundResource(0);
                tv_tob3.setBackgroundResource(R.drawable.view_page_tob_item);
                tv_tob4.setBackgroundResource(0);
                intTag = 3 ;
                updateListView();
                break ;
            case R.id.tv_tob4:
                tv_tob1.setBackgroundResource(0);
                tv_tob2.setBackgroundResource(0);
                tv_tob3.setBackgroundResource(0);
                tv_tob4.setBackgroundResource(R.drawable.view_page_tob_item);
                intTag = 4 ;
                updateListView();
                break ;
        }
    }


    /**
     * Asks for type 1 (invoices) with searchType 2, and page 1 with a page size of 10000 so that
     * every record comes back in one request.
     */
    HashMap<String,String> getReqMap(){
        HashMap<String ,String> map = new HashMap<>();
        map.put("type" , "1");//1 发票，2 估算单，3 采购单；
        map.put("searchType" , "2");
        map.put("currentPage" , "1");
        map.put("pageSize" , "10000");

        return map ;
    }

    /*
    获取发票列表
    */
    public void getClients(){
        HashMap<String,String> map1 = getReqMap();
        // getReqMap in this class always returns a map, so this early return only acts if
        // getReqMap returns null.
        if (map1 == null){
            return ;
        }

        if (list1 == null){
            // The loading indicator only shows while list1 is null, meaning before the first load.
            CommonUtil.startLoading(mContext);
        }
        new OkHttpBase(HttpUrl.GET_INVOICE_LIST).sendPost(gson.toJson(map1) , new OkHttpCallback<String>(mContext){

            @Override
            public void onSuccess(BaseRspBean<String> userLoginRspBean) {
                try {
                    // The indicator is ended before the response is checked, so it closes on
                    // success, on an error code and on a parse failure alike.
                    CommonUtil.endLoading();
                    // Only code "0" with non-empty data counts as success; any other reply shows
                    // the server's message as a toast.
                    if (ValueUtils.isNotEmpty(userLoginRspBean) && "0".equals(userLoginRspBean.getCode())
                            && ValueUtils.isNotEmpty(userLoginRspBean.getData())){
                        InvoiceListBean invoiceListBean = gson.fromJson(userLoginRspBean.getData() , InvoiceListBean.class);
                        // The records are turned back into a JSON string for charDateList, and the
                        // redraw runs after it.
                        charDateList(gson.toJson(invoiceListBean.getRecords()));
                        updateListView();
                    }else {
                        CommonUtil.showToast(mContext , userLoginRspBean.getMsg());
                    }
                }catch (Exception e){
                    // A parse error is only logged, so the list keeps its previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception ex){
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * Has an empty body here, so a load assigns none of list1 to list4.
     */
    void charDateList(String data){
    }

    void deleteClientDialog(final InvoiceBean invoiceBean, String title ,String tip , String string ){
        ConfirmLogoutDialog confirmLogoutDialog = new ConfirmLogoutDialog(mContext, title , tip , string);
        confirmLogoutDialog.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
            @Override
            public void Choosed(int fag) {
                // Only choice 1 deletes; other choices, or a null bean, leave the invoice
                // unchanged.
                if (fag == 1 ){
                    if (invoiceBean != null){
                        deleteClient(invoiceBean);
                    }
                }
            }
        });
    }

    /*
    修改发票
    * */
    public void deleteClient(InvoiceBean invoiceBean){

        // A delete is an update: the invoice is resent with isValid "0", not removed by a separate
        // call.
        CommonUtil.startLoading(mContext);
        // The JSON round trip makes a separate copy, so setting isValid does not change the bean
        // still shown in the list.
        InvoiceBean deleteBean = gson.fromJson(gson.toJson(invoiceBean) , InvoiceBean.class);
        deleteBean.setIsValid("0");

        new OkHttpBase(HttpUrl.UPDATE_INVOICE).sendPost(gson.toJson(deleteBean) , new OkHttpCallback<String>(mContext){

            @Override
            public void onSuccess(BaseRspBean<String> userLoginRspBean) {
                try {
                    CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(userLoginRspBean) && "0".equals(userLoginRspBean.getCode())){
                        // On success the full list is fetched again, not edited locally, so the
                        // deleted row disappears after the reload.
                        getClients();
                    }else {
                        CommonUtil.showToast(mContext , userLoginRspBean.getMsg());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailed(Call call, Exception ex){
                CommonUtil.endLoading();
            }
        });
    }
}
