/*
 * Lets the user choose the month the business's tax year starts and saves it on the stored
 * business record. A DatePicker with its day and year columns hidden serves as a month picker. It
 * opens on the saved month or on the current month, and each change writes the localized month
 * name into tv_name. The save button sends that displayed name, together with the business id, to
 * the update endpoint. On success it copies the name into the record kept by SPUtils and closes
 * the screen. The month is held as a localized name (main_str16 to main_str27), so getYueText and
 * getTextYue convert between that name and 1-based month numbers.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class TaxYearStartsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the chosen month name and is the value onClick saves, so whatever text it holds is
     * what gets stored.
     */
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_tax_year_starts);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.tzx_year_starts1);
        // The right-hand text acts as the save button handled in onClick.
        setRightText(R.string.add_client_str8);
        tv_right_text.setOnClickListener(this);
        tv_left_text.setText(SPUtils.getBusinesMsg(mContext).getName());
        tv_left_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {

        tv_name = findViewById(R.id.tv_name);

    }

    /**
     * Maps "1" to "12" onto main_str16 to main_str27, for example "3" to main_str18. Any other
     * input, including "03" or null, gives an empty string.
     */
    private String getYueText(String s) {
        String yue = "";
        if ("1".equals(s)) {
            yue = getString(R.string.main_str16);
        } else if ("2".equals(s)) {
            yue = getString(R.string.main_str17);
        } else if ("3".equals(s)) {
            yue = getString(R.string.main_str18);
        } else if ("4".equals(s)) {
            yue = getString(R.string.main_str19);
        } else if ("5".equals(s)) {
            yue = getString(R.string.main_str20);
        } else if ("6".equals(s)) {
            yue = getString(R.string.main_str21);
        } else if ("7".equals(s)) {
            yue = getString(R.string.main_str22);
        } else if ("8".equals(s)) {
            yue = getString(R.string.main_str23);
        } else if ("9".equals(s)) {
            yue = getString(R.string.main_str24);
        } else if ("10".equals(s)) {
            yue = getString(R.string.main_str25);
        } else if ("11".equals(s)) {
            yue = getString(R.string.main_str26);
        } else if ("12".equals(s)) {
            yue = getString(R.string.main_str27);
        }
        return yue;
    }

    /**
     * Inverse of getYueText. It compares against the current resource strings, so "main_str18"
     * text gives 3, and a name that matches none of them gives 0.
     */
    private int getTextYue(String s) {
        int yue = 0;
        if (getString(R.string.main_str16).equals(s)) {
            yue = 1;
        } else if (getString(R.string.main_str17).equals(s)) {
            yue = 2;
        } else if (getString(R.string.main_str18).equals(s)) {
            yue = 3;
        } else if (getString(R.string.main_str19).equals(s)) {
            yue = 4;
        } else if (getString(R.string.main_str20).equals(s)) {
            yue = 5;
        } else if (getString(R.string.main_str21).equals(s)) {
            yue = 6;
        } else if (getString(R.string.main_str22).equals(s)) {
            yue = 7;
        } else if (getString(R.string.main_str23).equals(s)) {
            yue = 8;
        } else if (getString(R.string.main_str24).equals(s)) {
            yue = 9;
        } else if (getString(R.string.main_str25).equals(s)) {
            yue = 10;
        } else if (getString(R.string.main_str26).equals(s)) {
            yue = 11;
        } else if (getString(R.string.main_str27).equals(s)) {
            yue = 12;
        }
        return yue;
    }

    @Override
    public void setView() {
        DatePicker datePicker = findViewById(R.id.datePickerView);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Day 1 is fixed so the date is valid in every month. The day column is hidden anyway.
        int day = 1;
        // DatePicker months are 0-based, so the saved name's 1-based number is reduced by one
        // (main_str18 gives 3, then 2). With nothing saved, Calendar.MONTH is already 0-based and
        // is used as is.
        datePicker.init(year, ValueUtils.isStrNotEmpty(SPUtils.getBusinesMsg(mContext).getTaxYearStarts()) ? getTextYue(SPUtils.getBusinesMsg(mContext).getTaxYearStarts()) - 1 : cal.get(Calendar.MONTH), day, new DatePicker.OnDateChangedListener() {
            // Adding one turns the picker's 0-based month back into getYueText's key, for example
            // 0 to "1" to main_str16.
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from 0
                tv_name.setText(getYueText(monthOfYear + 1 + ""));
            }
        });
        // Fills tv_name with the starting month, since the change listener only reacts to later
        // picker changes.
        getJumpDate();
        hideDay(datePicker);
    }

    /**
     * From Lollipop on, looks up the framework's "day" and "year" view ids (0 means not found) and
     * hides those views. Earlier versions find the spinners through reflection by field name. Any
     * exception is printed, and the columns not yet hidden stay visible.
     */
    private void hideDay(DatePicker mDatePicker) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (dayId != 0) {
                    View dayPickerView = mDatePicker.findViewById(dayId);
                    if (dayPickerView != null) {
                        dayPickerView.setVisibility(View.GONE);
                    }
                }

                int yearId = Resources.getSystem().getIdentifier("year", "id", "android");
                if (yearId != 0) {
                    View yearPickerView = mDatePicker.findViewById(yearId);
                    if (yearPickerView != null) {
                        yearPickerView.setVisibility(View.GONE);
                    }
                }

            } else {
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                    if ("mYearSpinner".equals(datePickerField.getName()) || ("mYearPicker").equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object yearPicker = new Object();
                        try {
                            yearPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) yearPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A saved name is shown unchanged. Otherwise the current month is read from a yyyy-MM-dd
     * string and turned into its name.
     */
    private void getJumpDate() {

        BusinesBean itemBean = SPUtils.getBusinesMsg(mContext);
        if (itemBean != null && ValueUtils.isStrNotEmpty(itemBean.getTaxYearStarts())) {
            tv_name.setText(itemBean.getTaxYearStarts());
        } else {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String mm = sf.format(date);
            // Splitting on "-" gives year, month and day, so index 1 is the two-digit month. A
            // month part of "03" must become "3" for getYueText to find main_str18.
            String[] dates = mm.split("-");
            String mm_yue = dates[1];
            if (mm_yue.startsWith("0")) {
                // strip only the leading zero
                mm_yue = mm_yue.substring(1);
            }
            tv_name.setText(getYueText(mm_yue));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_right_text) {
            try {
                // Saves the displayed localized name, not a number. The new BusinesBean gets only
                // this value and the stored business id.
                String time = tv_name.getText().toString().trim();
                BusinesBean itemBean = new BusinesBean();
                itemBean.setTaxYearStarts(time);
                itemBean.setId(SPUtils.getBusinesMsg(mContext).getId());
                addTaxOrUpdate(itemBean);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Posts the bean as JSON to UPDATE_BUSSINESS. On code "0" the new value is merged into the
     * locally stored business record, so screens reading it from SPUtils see the change, and the
     * screen closes.
     */
    private void addTaxOrUpdate(BusinesBean itemBean) {

        CommonUtil.startLoading(mContext);


        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.UPDATE_BUSSINESS);
        okHttpBase.sendPost(gson.toJson(itemBean), new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean dataBeanBaseRspBean) {

                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(dataBeanBaseRspBean) && "0".equals(dataBeanBaseRspBean.getCode())) {
                    if (ValueUtils.isNotEmpty(dataBeanBaseRspBean) && "0".equals(dataBeanBaseRspBean.getCode())) {
                        BusinesBean item = SPUtils.getBusinesMsg(mContext);
                        item.setTaxYearStarts(itemBean.getTaxYearStarts());
                        SPUtils.saveBusinesMsg(mContext, item);
                        finish();
                    } else {
                        CommonUtil.showToast(mContext, dataBeanBaseRspBean.getMsg());
                    }
                } else {
                    CommonUtil.showToast(mContext, dataBeanBaseRspBean.getMsg());
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {

                // On failure the loading indicator is cleared and the screen stays open with its
                // current choice.
                CommonUtil.endLoading();

            }
        });
    }


}
