/*
 * Lets the user record a time-tracking item and send it to the server as a new or updated item.
 * The item holds a duration in hours, minutes and seconds (typed in or counted by a one-second
 * timer), an hourly rate, a note, a date and an optional client. The total duration is kept in
 * seconds in diff: text watchers on the duration fields rebuild diff from the text, the timer
 * rebuilds the text from diff, and each change recomputes the shown amount and the save text
 * colour. When the intent carries an item as JSON under "item_msg", the screen is filled from it
 * and saving posts to the update URL instead of the create URL. Saving is refused while the timer
 * runs, and leaving with a running timer or a changed duration asks for confirmation first.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * Acts as its own click and focus listener, so onClick and onFocusChange both dispatch on the view
 * id.
 */
public class AddTimeTrackingActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {
    LinearLayout
            ll_category,
            ll_date,
            ll_client;
    /**
     * tv_src is the status label switched between two strings when the timer starts and stops.
     */
    TextView tv_note2,tv_category,tv_date,tv_src;
    EditText et_tax;
    EditTextWithDelete et_ta,tv_note1,et_vn;
    TextView tv_assign;
    TextView tv_buttom_money4;
    EditText tv_hours,tv_min,tv_seconds;
    /**
     * Client picked in the client list or carried by the edited item; its id is sent only when
     * non-empty.
     */
    ClientBean clientBean;
    ImageView iv_client_name1;
    /**
     * Handler and runnable are created together on the first start and reused for later starts, so
     * a null mRunnable means the timer has not been started yet.
     */
    Handler mHandler;
    MyRunnable mRunnable;
    /**
     * True while the timer runnable is posted; while true, saving is ignored, the save text stays
     * black and focusing the hour or minute field stops the timer.
     */
    boolean isStart=false;
    /**
     * Total duration in seconds, shared by the timer, the duration fields and the save request,
     * where it is sent as the item name.
     */
    long diff=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_time_tracking);
        // The back icon goes through onClick to showDialog, the same path as the hardware back
        // key.
        iv_back.setOnClickListener(this);
    }
    //判断右上角的保存按钮的颜色
    private void setRightTextColor(){
        // Turns the save text blue only when the rate and note are non-empty, the timer is stopped
        // and diff is non-zero, matching the checks onClick makes before saving; otherwise it is
        // black.
        String tax = et_tax.getText().toString().trim();
        String note = tv_note1.getText().toString().trim();
        if (ValueUtils.isStrNotEmpty(tax)&&
                ValueUtils.isStrNotEmpty(note)&&!isStart
                && diff!=0){
            tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
        }else {
            tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
        }
    }
    //重新计算diff
    private void resetDiff(){
        // Rebuilds diff in seconds from the three duration fields after stripping a leading zero,
        // so hours "01", minutes "30" and seconds "05" give 3600 + 1800 + 5 = 5405.
        String hours = tv_hours.getText().toString();
        String min = tv_min.getText().toString();
        String seconds = tv_seconds.getText().toString();
        // An empty field is refilled with "00"; setText fires that field's watcher, which runs
        // this method again with the new text before the rest of this call continues.
        if (ValueUtils.isStrEmpty(hours)){
            tv_hours.setText("00");
        }
        if (ValueUtils.isStrEmpty(min)){
            tv_min.setText("00");
        }
        if (ValueUtils.isStrEmpty(seconds)){
            tv_seconds.setText("00");
        }
        // The local strings still hold what was read at entry, so if the hour or minute text was
        // empty then, diff ends up 0 from this call.
        long x=0;
        if (ValueUtils.isStrNotEmpty(hours) && ValueUtils.isStrNotEmpty(min)){
            if (hours.startsWith("0")){
                hours = hours.replace("0","");
            }
            // Stripping can leave an empty string, as "0" does, and such a part adds nothing to
            // the total.
            if (ValueUtils.isStrNotEmpty(hours)){
              x=new Long(hours)*60*60;
            }
            if (min.startsWith("0")){
                min = min.replace("0","");
            }
            if (ValueUtils.isStrNotEmpty(min)){
              x+= new Long(min)*60;
            }
            if (seconds.startsWith("0")){
                seconds = seconds.replace("0","");
            }
            if (ValueUtils.isStrNotEmpty(seconds)){
              x+= new Long(seconds);
            }
        }
        diff=x;
        LogUtil.d("************diff***resetDiff",""+diff);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            // Focusing the hour or minute field while the timer runs simulates a click on the
            // start/stop icon, which stops the timer so the value can be edited.
            if (hasFocus){
                switch (v.getId()){
                    case R.id.tv_hours:
                    case R.id.tv_min:
                        if (isStart){
                            iv_client_name1.performClick();
                        }
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //设置 小时和分钟
    private void setHourseAndroidMin(){
        //天：d=diff / (24 * 3600) ;  小时：h=diff / (60 * 60) ; 分钟：m=diff / 60 % 60 ; 秒：s=diff % 60;
        //一天=24小时; 一小时=60分钟=3600秒 ;一分钟=60秒
        //计算这么多秒中有多少个小时
        long h = diff / (60 * 60) ;
        //计算这么多秒中有多少个分钟
        long m=(diff-60 * 60*h) / 60 ;
        //计算这么多小时分钟中剩余的秒数
        long s=diff-60 * 60*h-60*m;
        // Writes hours, minutes and seconds with at least two digits, so 5405 shows as "01", "30",
        // "05"; 100 hours or more print in full. Each setText fires that field's watcher, so diff,
        // the save colour and the amount are recomputed from the new text.
        if (h<10){
            tv_hours.setText("0"+h);
        }else {
            tv_hours.setText(h+"");
        }
        LogUtil.d("************小时","0"+h);
        if (m<10){
            tv_min.setText("0"+m);
        }else {
            tv_min.setText(m+"");
        }
        if (s<10){
            tv_seconds.setText("0"+s);
        }else {
            tv_seconds.setText(""+s);
        }
        LogUtil.d("************分钟","0"+m);
    }
    //设置小时和分钟所对应的钱
    private void setMoneyText(){
        try {
            // Amount = hourly rate × hours + (rate ÷ 60) × minutes; the seconds field is parsed
            // but does not enter the amount. With a rate of 30, "01" hours and "30" minutes: 30 ×
            // 1 + 0.5 × 30 = 45.
            String hours = tv_hours.getText().toString();
            String min = tv_min.getText().toString();
            String seconds = tv_seconds.getText().toString();
            String tax = et_tax.getText().toString().trim();
            if (ValueUtils.isStrNotEmpty(hours) && ValueUtils.isStrNotEmpty(min) && ValueUtils.isStrNotEmpty(tax)
            ){
                //tax 是 一小时的价格只有一小时的价格 ==> money1 ; min 的价格是  bl; 二者的总金额 ，可以使用bigdecimal
                String bl="";
                // The rate field carries the currency prefix added by its watcher, so it is
                // removed before any arithmetic.
                String bls= BigDecimalUtil.withoutCurrency(mContext, tax);
                bl=bls;
                long hours1=0;long min1=0;
                // A leading zero is dropped only when something remains, so "00" stays and parses
                // as 0 rather than failing on an empty string.
                if (hours.startsWith("0") && ValueUtils.isStrNotEmpty(hours.replace("0",""))){//一小时的金额
                    hours = hours.replace("0","");
                }
                hours1=new Long(hours);
                if (min.startsWith("0") && ValueUtils.isStrNotEmpty(min.replace("0",""))){//分钟的金额
                    min = min.replace("0","");
                }
                min1=new Long(min);
                if (seconds.startsWith("0") && ValueUtils.isStrNotEmpty(seconds.replace("0",""))){
                    seconds = seconds.replace("0","");
                }
                long seconds1=new Long(seconds);
               //金额 ==> bigdecimal实现
                BigDecimal account = new BigDecimal("0");
                //先算小时 ，再算分钟
                if (hours1>0){
                    account = BigDecimalUtil.multiply(bl, hours1 + "");
                    LogUtil.d("************money1+几小时金额",account+"");
                }
                if (min1>0){
                    // Per-minute rate; its scale and rounding come from BigDecimalUtil.divide.
                    BigDecimal bl1 = BigDecimalUtil.divide(bl,"60");
                    LogUtil.d("************bl--一分钟价格",bl1+"");
                    BigDecimal money3 = BigDecimalUtil.multiply(min1 + "",bl1.toString());
                    LogUtil.d("************bl-- 几分钟价格",money3+"");
                    account = BigDecimalUtil.add(account.toString(),money3.toString());
                    LogUtil.d("************money3-总金额",account+"");
                }
                tv_buttom_money4.setText(BigDecimalUtil.withCurrency(mContext,account));
            }else {
                tv_buttom_money4.setText(BigDecimalUtil.withCurrency(mContext,"0.00"));
            }
        }catch (Exception e){
            // A parse failure such as non-numeric text is only printed, and the previously shown
            // amount stays.
            e.printStackTrace();
        }
    }
    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.payment_info_list7);
        // The right title text is the save action, handled in onClick.
        tv_right_text.setOnClickListener(this);
        setRightText(R.string.create_invoice_str26);
    }

    @Override
    public void initView() {
        ll_date =findViewById(R.id.ll_date);
        ll_category =findViewById(R.id.ll_category);
        ll_client = findViewById(R.id.ll_client);
        tv_date = findViewById(R.id.tv_date);
        tv_category = findViewById(R.id.tv_category);
        tv_note2 = findViewById(R.id.tv_note2);

        et_ta = findViewById(R.id.et_ta);
        et_tax =findViewById(R.id.et_tax);
        tv_note1 =findViewById(R.id.tv_note1_);
        tv_assign =findViewById(R.id.tv_assign);
        et_vn =findViewById(R.id.et_vn);
        tv_buttom_money4 =findViewById(R.id.tv_buttom_money4);
        tv_hours =findViewById(R.id.tv_hours);
        tv_min =findViewById(R.id.tv_min);
        iv_client_name1 =findViewById(R.id.iv_client_name1);
        tv_seconds =findViewById(R.id.tv_seconds);
        tv_src = findViewById(R.id.tv_src);
    }
    @Override
    public void setView() {
        try {
            iv_client_name1.setOnClickListener(this);
            ll_date.setOnClickListener(this);
            ll_category.setOnClickListener(this);
            ll_client.setOnClickListener(this);
            tv_min.setOnFocusChangeListener(this);
            tv_hours.setOnFocusChangeListener(this);
            // Each hour change runs resetDiff first, because setRightTextColor reads diff;
            // setMoneyText then reads the fields.
            tv_hours.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resetDiff();
                    setRightTextColor();
                    setMoneyText();
                }
            });
            tv_min.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For a two-character entry whose first digit is 6 to 9, the first character
                    // is removed, so typing "75" leaves "5" and a two-digit minute value cannot
                    // start at 60 or above; the deletion fires this watcher again with the shorter
                    // text.
                    if (s != null && s.toString() != null){
                        String s1 = s.toString().trim();
                        if (s1.length()==2){
                            if (s1.substring(0,1).equals("6") || s1.substring(0,1).equals("7")
                                    ||s1.substring(0,1).equals("8")||s1.substring(0,1).equals("9")){
                                s.delete(0,1);
                            }
                        }
                    }
                    resetDiff();
                    setRightTextColor();
                    setMoneyText();
                }
            });
            tv_seconds.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same first-digit rule for seconds as for minutes.
                    if (s != null && s.toString() != null){
                        String s1 = s.toString().trim();
                        if (s1.length()==2){
                            if (s1.substring(0,1).equals("6") || s1.substring(0,1).equals("7")
                                    ||s1.substring(0,1).equals("8")||s1.substring(0,1).equals("9")){
                                s.delete(0,1);
                            }
                        }
                    }
                    resetDiff();
                    setRightTextColor();
                    setMoneyText();

                }
            });
            tv_note1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s!=null && s.toString()!= null){
                        // Updates the note counter to show the current length out of 400.
                        tv_note2.setText(s.toString().length()+"/400");
                    }
                    setRightTextColor();
                }
            });

            et_tax.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //输入时自动加上货币符号
                    try {
                        // Prefixes the currency symbol from the business settings whenever
                        // non-empty text lacks it; setText re-enters this method, which then finds
                        // the prefix and does nothing, and the cursor is moved back to the end.
                        if (ValueUtils.isStrNotEmpty(s.toString()) && !s.toString().startsWith(SPUtils.getCurrentyByBusinesMsg(mContext))){
                            et_tax.setText(SPUtils.getCurrentyByBusinesMsg(mContext)+ s.toString());
                            et_tax.setSelection(et_tax.getText().length());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setRightTextColor();
                    setMoneyText();
                }
            });
            // The date field starts from DataUtil's local display time and is replaced by the
            // item's date in edit mode.
            tv_date.setText(DataUtil.getShowTimeForLoc(mContext));
            if (getJumpDate()!=null){
                // Edit mode: the stored total is shown as-is until a field change recomputes it,
                // and the item's name holds the duration in seconds as text.
                ItemBean bean = getJumpDate();
                bean.setId(bean.getId());
                if (ValueUtils.isStrNotEmpty(bean.getUnitPrice())
                        && ValueUtils.isStrNotEmpty(bean.getDescStr())){
                    // This colour is overwritten by the setRightTextColor call after this block.
                    tv_right_text.setTextColor(getResources().getColor(R.color.colorblue));
                }else{
                    tv_right_text.setTextColor(getResources().getColor(R.color.colorBlack1));
                }
                tv_note1.setText(bean.getDescStr());
                if(ValueUtils.isStrNotEmpty(bean.getUnitPrice())){
                    et_tax.setText(BigDecimalUtil.withCurrency(mContext,bean.getUnitPrice()));
                }
                tv_buttom_money4.setText(BigDecimalUtil.withCurrency(mContext,bean.getTotalPrice()));
                clientBean = bean.getClient();
                if (clientBean!=null && ValueUtils.isStrNotEmpty(clientBean.getName())){
                    tv_assign.setText(clientBean.getName());
                }
                if (ValueUtils.isStrNotEmpty(bean.getOptTime())){
                   tv_date.setText(DataUtil.getShowTimeForService(mContext,bean.getOptTime()));
                }
                if (ValueUtils.isStrNotEmpty(bean.getName())){
                    // A non-numeric name throws here, and the outer catch then skips the rest of
                    // the setup, including the final colour update.
                    diff = new Long(bean.getName());
                    setHourseAndroidMin();//让小时，分钟等于diff
                }
            }
            setRightTextColor();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private ItemBean getJumpDate(){
        // Parses the item again on each call, so every caller gets its own new object; returns
        // null when the intent has no extras.
        if (null==getIntent() || getIntent().getExtras()==null)
            return null;
        String msg = getIntent().getExtras().getString("item_msg");
        ItemBean o = gson.fromJson(msg,ItemBean.class);
        return o;
    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Each tick adds one second to diff, reposts itself one second later, then shows the
            // new value; the repost comes first, so a display failure does not stop the timer.
            diff+=1;
            mHandler.postDelayed(this,1000);
            LogUtil.d("************diff-秒数",""+diff);
            try {
                setHourseAndroidMin();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the timer from touching views after the screen is
        // destroyed.
        if (mHandler!=null && mRunnable!=null){
            mHandler.removeCallbacks(mRunnable);
            mRunnable=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back takes the same confirmation path as the close icon; returning without calling super
       // skips the default back handling.
       if (keyCode == KeyEvent.KEYCODE_BACK){
           showDialog();
           return false;
       }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                showDialog();
                break;
            case R.id.tv_right_text:
                // Saving is ignored while the timer runs.
                if (isStart){
                    return;
                }
                String tax = et_tax.getText().toString();
                String date = tv_note1.getText().toString();
                String total = tv_buttom_money4.getText().toString();
                // Checks go from nothing entered, to a zero duration, to an empty note, to an
                // empty rate, each with its own message.
                if (diff==0 && ValueUtils.isStrEmpty(date) && ValueUtils.isStrEmpty(tax)){
                    CommonUtil.showToast(mContext,R.string.item_list_str28);
                    return;
                }
                if (diff==0){
                    CommonUtil.showToast(mContext,R.string.item_list_str29);
                    return;
                }
                if (ValueUtils.isStrEmpty(date)){
                    CommonUtil.showToast(mContext,R.string.item_list_str30);
                    return;
                }
                if (ValueUtils.isStrEmpty(tax)){
                    CommonUtil.showToast(mContext,R.string.item_list_str31);
                    return;
                }
                // Syncs diff with the shown fields before it is sent as the item name.
                resetDiff();
                //判断跳转来更新还是新建
                if (getJumpDate()!=null){
                    // Edit mode changes a fresh copy of the passed item and keeps its other
                    // fields; otherwise a new item is built. Both store the duration as the name,
                    // type "3" and prices without the currency prefix.
                    ItemBean bean = getJumpDate();
                    bean.setId(bean.getId());
                    bean.setName(""+diff);
                    bean.setDescStr(date);
                    bean.setUnitPrice(BigDecimalUtil.withoutCurrency(mContext,tax));
                    bean.setTotalPrice(BigDecimalUtil.withoutCurrency(mContext,total));
                    bean.setType("3");
                    if (clientBean!=null && ValueUtils.isStrNotEmpty(clientBean.getId())){
                        bean.setClientId(clientBean.getId());
                    }
                    if (ValueUtils.isStrNotEmpty(tv_date.getText().toString())){
                        // DataUtil converts the displayed date into the form sent to the server.
                        bean.setOptTime(DataUtil.getUpdateTime(tv_date.getText().toString()));
                    }
                    addOrUpdateItem(HttpUrl.UPDATE_ITEM,bean);
                }else {
                    ItemBean bean = new ItemBean();
                    bean.setId(bean.getId());
                    bean.setName(""+diff);
                    bean.setDescStr(date);
                    bean.setUnitPrice(BigDecimalUtil.withoutCurrency(mContext,tax));
                    bean.setTotalPrice(BigDecimalUtil.withoutCurrency(mContext,total));
                    bean.setType("3");
                    if (clientBean!=null && ValueUtils.isStrNotEmpty(clientBean.getId())){
                        bean.setClientId(clientBean.getId());
                    }
                    if (ValueUtils.isStrNotEmpty(tv_date.getText().toString())){
                        bean.setOptTime(DataUtil.getUpdateTime(tv_date.getText().toString()));
                    }
                    addOrUpdateItem(HttpUrl.CREATE_ITEM,bean);
                }
                break;
            case R.id.ll_date:
                try {
                    TimeUtil.showDatePickDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months start at 0, hence the +1; the year-month-day
                            // string has no zero padding and is converted to display form.
                            String date = year + "-" +(month+1)+"-"+dayOfMonth;
                            tv_date.setText(DataUtil.getShowTimeForService(mContext,date));
                        }
                    },TimeUtil.getDate());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.iv_client_name1:
                // Stopping only removes the pending tick; diff and the fields keep the counted
                // value.
                if (isStart){
                    //已开始,变成停止
                    if (mHandler!=null){
                        iv_client_name1.setImageResource(R.drawable.time_tracking_stop);
                        mHandler.removeCallbacks(mRunnable);
                    }
                    isStart = false;
                    tv_src.setText(R.string.payment_info_list13);
                }else {
                    //停止中，变成开始
                    if (mRunnable==null){
                        mHandler = new Handler();
                        mRunnable = new MyRunnable();
                    }
                    // resetDiff runs first so counting resumes from whatever the fields show,
                    // including edited values; the zero delay runs the first tick, and its added
                    // second, right away.
                    resetDiff();
                    mHandler.postDelayed(mRunnable,0);
                    iv_client_name1.setImageResource(R.drawable.time_track_start);
                    isStart = true;
                    tv_src.setText(R.string.payment_info_list14);
                    // Focus is cleared so an hour or minute field is not left in edit while the
                    // timer writes to it.
                    tv_hours.clearFocus();
                    tv_min.clearFocus();
                }
                // Refreshed because the save colour depends on isStart.
                setRightTextColor();
                break;
            case R.id.ll_client:
                // Opens the client list for a result; onActivityResult reads the chosen client.
                Bundle mBundle = new Bundle();
                mBundle.putString("res_code","1");
                JumpUtil.jump(mContext, ClientsListActivity.class,mBundle, JumpCode.JUMP_CLIENT_LIST_CODE);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A result is used only when both request and result codes equal
            // JUMP_CLIENT_LIST_CODE; the client arrives as JSON under "client_msg" and replaces
            // any earlier choice. A null data intent throws and is caught.
            if (JumpCode.JUMP_CLIENT_LIST_CODE==requestCode
                    && JumpCode.JUMP_CLIENT_LIST_CODE==resultCode){
                String msg = data.getStringExtra("client_msg");
                if (ValueUtils.isStrNotEmpty(msg))
                {
                    clientBean = gson.fromJson(msg,ClientBean.class);
                    tv_assign.setText(clientBean.getName());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void showDialog(){
        // In edit mode, confirmation is asked when the duration differs from the stored one or the
        // timer runs; for a new item only a running timer asks. Otherwise the screen closes at
        // once, and note or rate changes alone never prompt.
        if (getJumpDate()!=null){
            //修改,是否修改过
            ItemBean bean = getJumpDate();
            if (ValueUtils.isStrEmpty(bean.getName()) && diff!=0){
                showDialogA();
            }else
            if (ValueUtils.isStrNotEmpty(bean.getName()) && !(""+diff).equals(bean.getName())){
                showDialogA();
            }else if (isStart){
                showDialogA();
            }else {
                finish();
            }
        }else {
            if (isStart){
                showDialogA();
            }else {
                finish();
            }
        }
    }
    private void showDialogA(){
        ConfirmLogoutDialog dialog = new ConfirmLogoutDialog(mContext, getString(R.string.payment_info_list15)
                ,getString(R.string.payment_info_list16),getString(R.string.payment_info_list19)
                ,getString(R.string.payment_info_list10));
        dialog.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
            @Override
            public void Choosed(int which) {
                // Only choice 1 closes the screen; any other choice keeps it open.
                if (which==1){
                    finish();
                }
            }
        });
    }

    private void addOrUpdateItem(String url, ItemBean item){
        // Shows a loading indicator and blanks the creation time before the item is serialized
        // with Gson and posted.
        CommonUtil.startLoading(mContext);
        item.setCreateTime("");
        OkHttpBase ok = new OkHttpBase(url);
        ok.sendPost(gson.toJson(item), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean data) {
                CommonUtil.endLoading();
                // Code "0" means success and closes the screen; any other reply shows the server
                // message and keeps the input.
                if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode())){
                    finish();
                }else {
                    CommonUtil.showToast(mContext,data.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A network failure only hides the loading indicator and leaves the screen and
                // input as they are.
                CommonUtil.endLoading();
            }
        });
    }
}
