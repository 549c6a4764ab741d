/*
 * Searches invoices, estimates, orders, credit notes, clients and items (goods, expenses, time
 * tracking) each time the query box changes, and lists the matches in eight sections. The source
 * data comes from one of two places: a JSON list in the launching intent, chosen by the "type"
 * extra, or three network requests when type is "0" or there are no extras. Each search splits the
 * trimmed query into one-character strings. The chat* methods then filter the source lists into
 * the result lists list1 to list8, and the set* methods show or hide each section header and pass
 * the results to an adapter created on first use. The result lists are created once in initView
 * and afterwards only cleared and refilled, so the row click listeners, which read them by
 * position, see the current matches. Tapping a row serializes the bean with Gson and opens the
 * matching edit or detail screen.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.EditCreditMomesActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditEstimateActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditPurchaseOrdersActivity;
import com.quavetec.invoiceappgp.adapter.ClientsListAdapter;
import com.quavetec.invoiceappgp.adapter.InvoiceListAdapter;
import com.quavetec.invoiceappgp.adapter.ItemListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.TextHighLight;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;
import com.quavetec.invoiceappgp.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索发票、客户和物品
 */
public class DocumentsSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithDelete et_search;
    private TextView tv_search;
    private ImageView iv_back_search;
    /**
     * One list view per result section. Views 1 to 4 are for invoice types 1 to 4, view 5 is for
     * clients, and views 6 to 8 are for item types 1 to 3. tv_top1 to tv_top8 are the matching
     * section headers, shown only while their section has matches.
     */
    private MyListView listView1,listView2,listView3,listView4,listView5,listView6,listView7,listView8;
    /**
     * Each adapter is created on the first search that gives its section non-empty results, and is
     * reused on every later search.
     */
    private InvoiceListAdapter adapter1,adapter2,adapter3,adapter4;
    private ClientsListAdapter adapter5;
    private ItemListAdapter adapter6,adapter7,adapter8;
    private TextView tv_top1,tv_top2,tv_top3,tv_top4,tv_top5,tv_top6,tv_top7,tv_top8;

    /**
     * listClient, listInvoice and listItem are the unfiltered sources, filled from intent JSON or
     * network responses and null until then. list1 to list8 hold the current matches for each
     * section.
     */
    List<ClientBean> listClient,list5;
    private List<InvoiceBean> listInvoice,list1,list2,list3,list4;
    private List<ItemBean> listItem,list6,list7,list8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_search);

    }

    @Override
    public void initTitle() {
        // Hides the inherited title bar; this layout supplies its own back arrow and search
        // controls.
        rl_tob.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // The result lists are created exactly once here. Later code clears and refills them in
        // place, and the row click listeners depend on that to look up the tapped entry in the
        // same list object.
        list1 = new ArrayList();
        list2 = new ArrayList();
        list3 = new ArrayList();
        list4 = new ArrayList();
        list5 = new ArrayList<>();
        list6 = new ArrayList();
        list7 = new ArrayList();
        list8 = new ArrayList();

        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        iv_back_search = findViewById(R.id.iv_back_search);

        listView1 = findViewById(R.id.listView1);
        tv_top1 = findViewById(R.id.tv_top1);

        listView2 = findViewById(R.id.listView2);
        tv_top2 = findViewById(R.id.tv_top2);

        listView3 = findViewById(R.id.listView3);
        tv_top3 = findViewById(R.id.tv_top3);

        listView4 = findViewById(R.id.listView4);
        tv_top4 = findViewById(R.id.tv_top4);

        listView5 = findViewById(R.id.listView5);
        tv_top5 = findViewById(R.id.tv_top5);

        listView6 = findViewById(R.id.listView6);
        tv_top6 = findViewById(R.id.tv_top6);

        listView7 = findViewById(R.id.listView7);
        tv_top7 = findViewById(R.id.tv_top7);

        listView8 = findViewById(R.id.listView8);
        tv_top8 = findViewById(R.id.tv_top8);
    }

    @Override
    public void setView() {
        // Focuses the query box and asks for the soft keyboard as soon as the screen is set up.
        showInput(et_search);
        tv_search.setOnClickListener(this);
        iv_back_search.setOnClickListener(this);
        // Without extras, the search runs over data fetched from the server. With extras, the
        // "type" extra picks which source list is decoded from the "json" extra; the other sources
        // stay null, so their sections never show results.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            String jsonList = bundle.getString("json");
            String type = bundle.getString("type");
            //所有的

            if("0".equals(type)){
                // Type "0" ignores any "json" extra and loads all three sources from the server,
                // just as the no-extras path does.
                getInvoice();
                getClients();
                getItems();
            }else if("1".equals(type)||"2".equals(type)
                    ||"3".equals(type)||"4".equals(type)){//发票界面过来的查询
                // An empty or missing "json" extra leaves listInvoice null, so every search then
                // finds no invoices.
                if(ValueUtils.isStrNotEmpty(jsonList)){
                    Type listType = new TypeToken<List<InvoiceBean>>() {}.getType();
                    listInvoice = new Gson().fromJson(jsonList, listType);
                }
                // All four invoice section headers get the search_str2 text, whichever of types 1
                // to 4 was passed.
                tv_top1.setText(R.string.search_str2);
                tv_top2.setText(R.string.search_str2);
                tv_top3.setText(R.string.search_str2);
                tv_top4.setText(R.string.search_str2);
            }else  if("5".equals(type)){//客户界面过来的查询
                // Client search: only listClient is decoded, and only the client header text is
                // replaced.
                if(ValueUtils.isStrNotEmpty(jsonList)){
                    Type listType = new TypeToken<List<ClientBean>>() {}.getType();
                    listClient = new Gson().fromJson(jsonList, listType);
                }
                tv_top5.setText(R.string.search_str2);
            }else  if("6".equals(type)||"7".equals(type)||"8".equals(type)){//物品界面过来的查询
                // Types 6 to 8 all decode the same item list. The type field on each item, not
                // this extra, later decides which of the three item sections it lands in.
                if(ValueUtils.isStrNotEmpty(jsonList)){
                    Type listType = new TypeToken<List<ItemBean>>() {}.getType();
                    listItem = new Gson().fromJson(jsonList, listType);
                }
                tv_top6.setText(R.string.search_str2);

                tv_top7.setText(R.string.search_str2);

                tv_top8.setText(R.string.search_str2);
            }else  if("9".equals(type)){//时间跟踪界面过来的查询
                // Type 9 decodes items the same way as types 6 to 8 but leaves the header texts as
                // laid out.
                if(ValueUtils.isStrNotEmpty(jsonList)){
                    Type listType = new TypeToken<List<ItemBean>>() {}.getType();
                    listItem = new Gson().fromJson(jsonList, listType);
                }
            }
        }else{//null的话，表示都是首页界面进入查询的。
            // The three requests are asynchronous and their callbacks only store the source lists.
            // Their data therefore appears on the first search after they arrive, not on its own.
            getInvoice();
            getClients();
            getItems();
        }
        // Only afterTextChanged does any work; the other two callbacks exist because TextWatcher
        // requires them.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
             // Runs a full search on every edit, including deletions. Clearing the box gives an
             // empty array, which empties all result lists and hides every header.
             tv_search.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen. The search text view, which is also clicked
        // programmatically on every edit, runs the search.
        int i = v.getId();
        if (i == R.id.iv_back_search) {
            finish();
        } else if (i == R.id.tv_search) {//点击了搜索按钮
            //进行内容匹配查询，可根据客户名称，客户电邮来搜索
            try {
                // Example: the input "  ab c " is trimmed to "ab c", giving arr {"a","b"," ","c"};
                // inner spaces stay as entries of their own.
                String containts = et_search.getText().toString().trim();
                // The array is sized from the trimmed text, so an empty query yields a zero-length
                // array. Every chat* method treats that as no search and just clears its result
                // lists.
                String[] arr = new String[containts.length()];
                if(ValueUtils.isStrNotEmpty(containts)&&ValueUtils.isStrNotEmpty(containts.trim())){
                    // Each entry is one char of the query. The last-index branch returns the same
                    // single character that substring(i1, i1+1) would.
                    for (int i1 = 0; i1 < containts.length(); i1++) {
                        if(i1== containts.length()-1){
                            arr[i1] = containts.substring(i1);
                        }else{
                            arr[i1] = containts.substring(i1,i1+1);
                        }
                    }
                }
                // Filtering must finish before the set* methods read list1 to list8 to refresh the
                // views.
                chatAllData(arr);
                setAllData(arr);
            }catch(Exception e){
                // Any exception during filtering or view updates is printed and the rest of the
                // search is skipped; nothing is shown to the user.
                e.printStackTrace();
            }
        }
    }
    /**
     * Passes the freshly filtered lists to the three groups of sections. Each call touches only
     * its own lists and views.
     */
    private void setAllData(String[] arr) {
        setInvoiceData(arr);
        setItemData(arr);
        setClientData(arr);
    }
    /**
     * Rebuilds all eight result lists from the current sources for the given character array.
     */
    private void chatAllData(String[] arr){
        chatInvoiceList(arr);
        chatItemList(arr);
        chatClientList(arr);
    }
    /**
     * Matches invoices on their client's name only. Hits are sorted by the invoice's type field
     * into list1 (invoice), list2 (estimate), list3 (order) or list4 (credit note).
     */
    private void chatInvoiceList(String[] arr){
        list1.clear();list2.clear();list3.clear();list4.clear();
        // An empty array, or a null or empty listInvoice, leaves all four lists empty after the
        // clear above.
        if(ValueUtils.isNotEmpty(arr)&&arr.length!=0){
            if(listInvoice!=null&&listInvoice.size()>0) {
                for (int i = 0; i < listInvoice.size(); i++) {
                    InvoiceBean invoiceBean = listInvoice.get(i);
                    ClientBean clientBean = invoiceBean.getClient();
                    // An invoice with no client, or whose client has an empty name, can never
                    // match.
                    if(clientBean==null){
                        continue;
                    }else if(ValueUtils.isStrNotEmpty(clientBean.getName())){
                        //字符串检索
                        boolean b = TextHighLight.matcherContentSearchContent(clientBean.getName(), arr);
                        if (b) {
                            // An invoice whose type is outside "1" to "4" can match but is
                            // dropped.
                            String type = invoiceBean.getType();
                            if("1".equals(type)){//发票
                                list1.add(invoiceBean);
                            }else if("2".equals(type)){//估价
                                list2.add(invoiceBean);
                            }else if("3".equals(type)){//订单
                                list3.add(invoiceBean);
                            }else if("4".equals(type)){//贷方票据
                                list4.add(invoiceBean);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Routes items by their type field: "1" (goods or services) into list6, "2" (expenses) into
     * list7, "3" (time tracking) into list8. Other types are ignored.
     */
    private void chatItemList(String[] arr){
        list6.clear();list7.clear();list8.clear();
        if(ValueUtils.isNotEmpty(arr)&&arr.length!=0){
            if(listItem!=null&&listItem.size()>0){
                for (int i = 0; i < listItem.size(); i++) {
                    ItemBean itemBean = listItem.get(i);
                    String type = itemBean.getType();
                    if("1".equals(type)){//商品或服务
                        // Goods and services are matched on name only.
                        if(ValueUtils.isStrNotEmpty(itemBean.getName())){
                            boolean b = TextHighLight.matcherContentSearchContent(itemBean.getName(),arr);
                            if(b){
                                list6.add(itemBean);
                            }
                        }
                    }else if("2".equals(type)){//费用
                        // For expenses, the name is used whenever it is non-empty. The description
                        // is tried only when the name is empty, so a named expense whose
                        // description alone matches is not found.
                        if(ValueUtils.isStrNotEmpty(itemBean.getName())){
                            boolean b = TextHighLight.matcherContentSearchContent(itemBean.getName(),arr);
                            if(b){
                                list7.add(itemBean);
                            }
                        }else if(ValueUtils.isStrNotEmpty(itemBean.getDescStr())){
                            boolean b = TextHighLight.matcherContentSearchContent(itemBean.getDescStr(),arr);
                            if(b){
                                list7.add(itemBean);
                            }
                        }
                    }else if("3".equals(type)){//时间跟踪
                        // Time-tracking entries are matched on their description only.
                        if(ValueUtils.isStrNotEmpty(itemBean.getDescStr())){
                            boolean b = TextHighLight.matcherContentSearchContent(itemBean.getDescStr(),arr);
                            if(b){
                                list8.add(itemBean);
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * Fills list5 with each client whose name matches the characters, or whose email matches when
     * the name is empty.
     */
    private void chatClientList(String[] arr){
        list5.clear();
        if(ValueUtils.isNotEmpty(arr)&&arr.length!=0){
            if(listClient!=null&&listClient.size()>0){
                for (int i = 0; i < listClient.size(); i++) {
                    ClientBean clientBean = listClient.get(i);
                    // The email is checked only when the name is empty, so a client with a name is
                    // never found by email.
                    if(ValueUtils.isStrNotEmpty(clientBean.getName())){//客户名称
                        //字符串检索
                        boolean b = TextHighLight.matcherContentSearchContent(clientBean.getName(), arr);
                        if (b) {
                            list5.add(clientBean);
                        }
                    }else if(ValueUtils.isStrNotEmpty(clientBean.getEmail())){//客户电邮
                        //字符串检索
                        boolean b = TextHighLight.matcherContentSearchContent(clientBean.getEmail(), arr);
                        if (b) {
                            list5.add(clientBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加物品服务
     */
    public void setItemData(String[] arr) {
        // Each of the three item sections shows its header when it has matches, and creates its
        // adapter and click listener on first use. The type code 1, 2 or 3 goes both to the
        // adapter and to setOnItemClick.
        if(list6!=null&&list6.size()!=0){
            tv_top6.setVisibility(View.VISIBLE);
            // The adapter is created only once; later searches reach it through updateListView.
            if(adapter6==null){
                adapter6 = new ItemListAdapter(this, list6, 1,false);
                listView6.setAdapter(adapter6);
                listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the current contents of list6, the same list object the adapter
                        // was built with and that is refilled in place on each search.
                        ItemBean itemBean = list6.get(position);
                        setOnItemClick(itemBean, 1);
                    }
                });
            }
            adapter6.updateListView(list6, 0, 1,arr);
        }else{
            tv_top6.setVisibility(View.GONE);
            // With no matches the header is hidden, and an existing adapter still receives the
            // now-empty list. If no adapter has been created yet, there is nothing to update.
            if(adapter6!=null){
                adapter6.updateListView(list6, 0, 1,arr);
            }
        }
        // Same pattern for expenses, with type code 2.
        if(list7!=null&&list7.size()!=0){
            tv_top7.setVisibility(View.VISIBLE);
            if(adapter7==null){
                adapter7 = new ItemListAdapter(this, list7, 2,false);
                listView7.setAdapter(adapter7);
                listView7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ItemBean itemBean = list7.get(position);
                        setOnItemClick(itemBean, 2);
                    }
                });
            }
            adapter7.updateListView(list7, 0, 2,arr);
        }else{
            tv_top7.setVisibility(View.GONE);
            if(adapter7!=null){
                adapter7.updateListView(list7, 0, 2,arr);
            }
        }
        // Same pattern for time-tracking entries, with type code 3.
        if(list8!=null&&list8.size()!=0){
            tv_top8.setVisibility(View.VISIBLE);
            if(adapter8==null){
                adapter8 = new ItemListAdapter(this, list8, 3,false);
                listView8.setAdapter(adapter8);
                listView8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ItemBean itemBean = list8.get(position);
                        setOnItemClick(itemBean, 3);
                    }
                });
            }
            adapter8.updateListView(list8, 0, 3,arr);
        }else{
            tv_top8.setVisibility(View.GONE);
            if(adapter8!=null){
                adapter8.updateListView(list8, 0, 3,arr);
            }
        }

    }
    /**
     * Passes the item as JSON under "item_msg" and opens the screen for its kind: 1 for goods or
     * services, 2 for expenses, 3 for time tracking. Any other code builds the bundle but opens
     * nothing.
     */
    public void setOnItemClick(ItemBean itemBean, int type) {
        Bundle b = new Bundle();
        b.putString("item_msg", gson.toJson(itemBean));
        if (type == 1) {
            JumpUtil.jump(mContext, AddItemActivity.class, b);
        } else if (type == 2) {
            JumpUtil.jump(mContext, AddExpensesActivity.class, b);
        } else if (type == 3) {
            JumpUtil.jump(mContext, AddTimeTrackingActivity.class, b);
        }
    }


    /**
     * Follows the same show-or-hide pattern as the item sections, for the single client section.
     * Tapping a client opens its detail screen with the client as JSON under "client_msg".
     */
    private void setClientData(String[] arr) {
        if(list5!=null&&list5.size()!=0){
            tv_top5.setVisibility(View.VISIBLE);
            if(adapter5==null){
                adapter5 = new ClientsListAdapter(mContext, list5);
                listView5.setAdapter(adapter5);
                listView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ClientBean clientBean = list5.get(position);
                        Bundle b = new Bundle();
                        b.putString("client_msg", gson.toJson(clientBean));
                        JumpUtil.jump(mContext, ClientDetaliActivity.class, b);
                    }
                });
            }
            adapter5.updateListView(list5,arr);
        }else{
            tv_top5.setVisibility(View.GONE);
            if(adapter5!=null){
                adapter5.updateListView(list5,arr);
            }
        }

    }


    /***
     * 添加发票，估价单，订单，贷方票据
     */
    private void setInvoiceData(String[] arr) {
        // The four invoice sections follow one pattern. The header is shown and the adapter
        // created on the first matches, and the list and characters are passed to the adapter on
        // every search.
        if(list1!=null&&list1.size()!=0){//当前的list有数据
            tv_top1.setVisibility(View.VISIBLE);
            if (adapter1 == null) {
                adapter1 = new InvoiceListAdapter(mContext, list1);
                listView1.setAdapter(adapter1);
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each section opens its own editor with the invoice as JSON under
                        // "invoiceBean": list1 the invoice editor, list2 the estimate editor,
                        // list3 the purchase order editor, list4 the credit note editor.
                        InvoiceBean invoiceBean = list1.get(position);
                        Bundle b = new Bundle();
                        b.putString("invoiceBean", new Gson().toJson(invoiceBean));
                        JumpUtil.jump(mContext, EditInvoiceActivity.class, b);
                    }
                });
            }
            adapter1.updateListView(list1,arr);
        }else{//当前的list没有数据
            tv_top1.setVisibility(View.GONE);
            if(adapter1!=null){
                adapter1.updateListView(list1,arr);
            }
        }

        // Estimates, filled from invoices of type "2".
        if(list2!=null&&list2.size()!=0){//当前的list有数据
            tv_top2.setVisibility(View.VISIBLE);
            if (adapter2 == null) {
                adapter2 = new InvoiceListAdapter(mContext, list2);
                listView2.setAdapter(adapter2);
                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        InvoiceBean invoiceBean = list2.get(position);
                        Bundle b = new Bundle();
                        b.putString("invoiceBean", new Gson().toJson(invoiceBean));
                        JumpUtil.jump(mContext, EditEstimateActivity.class, b);
                    }
                });
            }
            adapter2.updateListView(list2,arr);
        }else{//当前的list没有数据
            tv_top2.setVisibility(View.GONE);
            if(adapter2!=null){
                adapter2.updateListView(list2,arr);
            }
        }
        // Purchase orders, filled from invoices of type "3".
        if(list3!=null&&list3.size()!=0){//当前的list有数据
            tv_top3.setVisibility(View.VISIBLE);
            if (adapter3 == null) {
                adapter3 = new InvoiceListAdapter(mContext, list3);
                listView3.setAdapter(adapter3);
                listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        InvoiceBean invoiceBean = list3.get(position);
                        Bundle b = new Bundle();
                        b.putString("invoiceBean", new Gson().toJson(invoiceBean));
                        JumpUtil.jump(mContext, EditPurchaseOrdersActivity.class, b);
                    }
                });
            }
            adapter3.updateListView(list3,arr);
        }else{//当前的list没有数据
            tv_top3.setVisibility(View.GONE);
            if(adapter3!=null){
                adapter3.updateListView(list3,arr);
            }
        }
        // Credit notes, filled from invoices of type "4".
        if(list4!=null&&list4.size()!=0){//当前的list有数据
            tv_top4.setVisibility(View.VISIBLE);
            if (adapter4 == null) {
                adapter4 = new InvoiceListAdapter(mContext, list4);
                listView4.setAdapter(adapter4);
                listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        InvoiceBean invoiceBean = list4.get(position);
                        Bundle b = new Bundle();
                        b.putString("invoiceBean", new Gson().toJson(invoiceBean));
                        JumpUtil.jump(mContext, EditCreditMomesActivity.class, b);
                    }
                });
            }
            adapter4.updateListView(list4,arr);
        }else{//当前的list没有数据
            tv_top4.setVisibility(View.GONE);
            if(adapter4!=null){
                adapter4.updateListView(list4,arr);
            }
        }

    }
    /**
     * 显示输入法
     */
    public void showInput(EditText edittext) {
        // Focus is requested first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // marks this as an implicit request rather than one made directly by the user.
        edittext.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT); // 显示
    }
    /**
     * 获取物品数据
     */
    private void getItems() {
        // Fetches the item list with a GET. The response data is a JSON array, stored whole in
        // listItem and replacing any earlier list.
        OkHttpBase okHttp2 = new OkHttpBase(HttpUrl.GET_ITEM_LIST_BY_USER_ID);
        okHttp2.sendGet(new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean<String> rsp) {
                CommonUtil.endLoading();
                // Only code "0" with non-empty data counts as success. Any other response shows
                // the server's message as a toast and leaves listItem unchanged.
                if (ValueUtils.isNotEmpty(rsp) && "0".equals(rsp.getCode()) && ValueUtils.isNotEmpty(rsp.getData())) {
                    Type listType = new TypeToken<List<ItemBean>>() {}.getType();
                    listItem = new Gson().fromJson(rsp.getData(), listType);
                } else {
                    CommonUtil.showToast(DocumentsSearchActivity.this.mContext, rsp.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A network failure only ends the loading indicator; listItem keeps its previous
                // value, which is null on the first load.
                CommonUtil.endLoading();
            }

        });
    }
    /**
     * 获取客户数据
     */
    private void getClients() {
        // Uses the same request and parsing pattern as getItems but stores into listClient.
        OkHttpBase okHttp2 = new OkHttpBase(HttpUrl.GET_CLIENT_LIST_BY_USER_ID);
        okHttp2.sendGet(new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean<String> rsp) {
                // An exception while parsing or showing the message is caught and ignored, leaving
                // listClient as it was.
                try {
                    if (ValueUtils.isNotEmpty(rsp) && "0".equals(rsp.getCode()) && ValueUtils.isNotEmpty(rsp.getData())) {
                        Type listType = new TypeToken<List<ClientBean>>() {}.getType();
                        listClient = new Gson().fromJson(rsp.getData(), listType);
                    } else {
                        CommonUtil.showToast(DocumentsSearchActivity.this.mContext,rsp.getMsg());
                    }
                }catch(Exception e){

                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }

        });
    }
    /**
     * 获取发票数据
     */
    public void getInvoice() {
        // Unlike the other two fetches, this one is a POST whose JSON body is built from these two
        // fixed parameters.
        HashMap paramMap = new HashMap<>();
        paramMap.put("searchType", "2");
        paramMap.put("isValid", "1");

        OkHttpBase okHttp2 = new OkHttpBase(HttpUrl.GET_INVOICE_LIST);

        okHttp2.sendPost(gson.toJson(paramMap), new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean<String> rsp) {
                try {
                    CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(rsp) && "0".equals(rsp.getCode()) && ValueUtils.isNotEmpty(rsp.getData())) {
                        // The data is a single object rather than an array; its records list
                        // becomes listInvoice.
                        InvoiceListBean invoiceListBean = new Gson().fromJson(rsp.getData(), InvoiceListBean.class);
                        if (invoiceListBean != null) {
                            // A null parse result leaves listInvoice as it was, so earlier
                            // invoices stay searchable.
                            listInvoice = invoiceListBean.getRecords();
                        }
                    } else {
                        CommonUtil.showToast(DocumentsSearchActivity.this.mContext,rsp.getMsg());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }

        });
    }
}
