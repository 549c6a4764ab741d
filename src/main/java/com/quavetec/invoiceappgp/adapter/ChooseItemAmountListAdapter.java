/*
 * Shows one editable row per ItemBean, with name or description, price, quantity, a tax switch, a
 * discount type picker and a discount value, and writes every edit back into the beans. The caller
 * therefore reads the results from the same list objects it passed in. getView recycles rows
 * through ViewHolder. It first detaches the TextWatchers left from the row's previous binding,
 * then fills the fields from the current bean, then attaches a new switch listener, a
 * discount-type dialog, text watchers and a shared focus listener, all tied to that bean. Edits
 * reach the bean in two ways: the watchers copy text on every change, and the focus listener
 * copies the field's text when it loses focus, finding the bean through the EditText's tag.
 */
package com.quavetec.invoiceappgp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ChooseDiscountTypeDialog;

import java.util.List;

/**
 * 项目金额列表数据适配器
 */
public class ChooseItemAmountListAdapter extends BaseAdapter {
    private Context mContext;;
    private List<ItemBean> list = null;
    private int tag;
    private LinearLayout ll_qua;

    public ChooseItemAmountListAdapter(Context mContext, List<ItemBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ItemBean> list, int tag) {
        // The list reference is shared with the caller rather than copied, so edits made in rows
        // change the caller's beans directly.
        this.list = list;
        this.tag = tag;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final ItemBean mContent = list.get(position);
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_choose_item_amount_item, null);
            viewHolder.ll_qua = view.findViewById(R.id.ll_qua);
            viewHolder.tv_ms = view.findViewById(R.id.tv_ms);
            viewHolder.et_name = view.findViewById(R.id.et_name);
            viewHolder.et_price = view.findViewById(R.id.et_price);
            viewHolder.et_quantity = view.findViewById(R.id.et_quantity);
            viewHolder.et_discount_percentage = view.findViewById(R.id.et_discount_percentage);
            viewHolder.rl_ms = view.findViewById(R.id.rl_ms);
            viewHolder.button = view.findViewById(R.id.button);
            viewHolder.linearLayoutTheme = view.findViewById(R.id.linearLayoutTheme);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // This must run before the setText calls below. On a recycled view the old watchers still
        // point to the previous bean, and setText would fire them and copy this row's values into
        // that bean.
        viewHolder.et_name.removeTextChangedListener(viewHolder.nameWatcher);
        viewHolder.et_price.removeTextChangedListener(viewHolder.priceWatcher);
        viewHolder.et_quantity.removeTextChangedListener(viewHolder.quantityWatcher);
        viewHolder.et_discount_percentage.removeTextChangedListener(viewHolder.discountWatcher);
        // 设置数据
        if ("1".equals(mContent.getType())) {
            viewHolder.et_name.setText(mContent.getName());
            viewHolder.et_price.setText(mContent.getTotalPrice());
            viewHolder.et_quantity.setFocusable(true);
            viewHolder.et_quantity.setFocusableInTouchMode(true);
            viewHolder.ll_qua.setVisibility(View.VISIBLE);
        } else if ("2".equals(mContent.getType())) {
            viewHolder.et_name.setText(mContent.getName());
            viewHolder.et_price.setText(mContent.getTotalPrice());
            viewHolder.et_quantity.setFocusable(true);
            viewHolder.et_quantity.setFocusableInTouchMode(true);
            viewHolder.ll_qua.setVisibility(View.GONE);
        } else if ("3".equals(mContent.getType())) {
            viewHolder.et_name.setText(mContent.getDescStr());
            viewHolder.et_price.setText(mContent.getTotalPrice());
            viewHolder.et_quantity.setFocusable(true);
            viewHolder.et_quantity.setFocusableInTouchMode(true);
            viewHolder.ll_qua.setVisibility(View.GONE);
        }

        ValueUtils.isEmpty(mContent.getNumber());
        // Concatenating with "" turns the stored number into text for the field.
        viewHolder.et_quantity.setText(mContent.getNumber() + "");
        // Only "1" turns the tax switch on; any other value, including null, shows it off.
        if ("1".equals(mContent.getIsTax())) {
            viewHolder.button.setOpened(true);
        } else {
            viewHolder.button.setOpened(false);
        }

        // Discount types "2" and "1" show the discount input, each with its own label; any other
        // value, including null, hides it and shows a third label.
        if ("2".equals(mContent.getDiscountType())) {
            viewHolder.tv_ms.setText(mContext.getString(R.string.choose_item_amount_str6));
            viewHolder.linearLayoutTheme.setVisibility(View.VISIBLE);
        } else if ("1".equals(mContent.getDiscountType())) {
            viewHolder.tv_ms.setText(mContext.getString(R.string.choose_item_amount_str7));
            viewHolder.linearLayoutTheme.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_ms.setText(mContext.getString(R.string.choose_item_amount_str8));
            viewHolder.linearLayoutTheme.setVisibility(View.GONE);
        }
        viewHolder.et_discount_percentage.setText(mContent.getDiscount());

        // 监听switch
        viewHolder.button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                list.get(position).setIsTax("1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                list.get(position).setIsTax("0");
            }
        });


        // The anonymous listeners below need a final copy of the holder.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.rl_ms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity; any other context
                // makes the click throw ClassCastException.
                ChooseDiscountTypeDialog dialog = new ChooseDiscountTypeDialog((Activity) mContext);
                dialog.setOnChoosedListener(new ChooseDiscountTypeDialog.OnChoosedListener() {
                    @Override
                    public void Choosed(int i) {
                        // The dialog index maps in reverse: choice 1 stores discount type "2",
                        // choice 2 stores "1", and any other choice stores "3". The type is set
                        // before the field is cleared, so the discount watcher sees the new type,
                        // and the empty text does not get a "%" appended.
                        if (i == 1) {
                            finalViewHolder.tv_ms.setText(mContext.getString(R.string.choose_item_amount_str6));
                            mContent.setDiscountType("2");
                            finalViewHolder.et_discount_percentage.setText("");
                            finalViewHolder.linearLayoutTheme.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            finalViewHolder.tv_ms.setText(mContext.getString(R.string.choose_item_amount_str7));
                            mContent.setDiscountType("1");
                            finalViewHolder.et_discount_percentage.setText("");
                            finalViewHolder.linearLayoutTheme.setVisibility(View.VISIBLE);
                        } else {
                            finalViewHolder.tv_ms.setText(mContext.getString(R.string.choose_item_amount_str8));
                            mContent.setDiscountType("3");
                            finalViewHolder.et_discount_percentage.setText("");
                            finalViewHolder.linearLayoutTheme.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show();
            }
        });
        viewHolder.et_discount_percentage.setText(mContent.getDiscount());

        // One listener serves all four fields. When a field loses focus it reads the text, takes
        // the bean from the view's tag and writes by view id. The tags are reset below on each
        // bind, so a recycled field reports to the current bean.
        View.OnFocusChangeListener o = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                LogUtil.d("=====list=====1=", b + "");
                if (!b) {
                    String str = ((EditText) view).getText().toString();
                    ItemBean info = (ItemBean) view.getTag();
                    switch (view.getId()) {
                        case R.id.et_quantity:
                            LogUtil.d("=====list=====4=", str);
                            try {
                                // Empty or non-numeric text fails to parse, is logged, and leaves
                                // the previous number in the bean; for example, "" keeps 3 as 3.
                                info.setNumber(new Integer(str));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.et_price:
                            LogUtil.d("=====list=====3=", str);
                            info.setTotalPrice(str);
                            break;
                        case R.id.et_name:
                            LogUtil.d("=====list=====2=", str);
                            if ("1".equals(info.getType())) {
                                info.setName(str);
                            } else if ("2".equals(info.getType())) {
                                info.setName(str);
                            } else if ("3".equals(info.getType())) {
                                info.setDescStr(str);
                            }
                            break;
                        case R.id.et_discount_percentage:
                            LogUtil.d("=====list=====5=", str);
                            // Every "%" is removed, so "15%" is stored as "15". Typing stores
                            // "15%" through the watcher, so the bean keeps the bare number only
                            // after the field loses focus.
                            if (str != null && str.contains("%")) {
                                info.setDiscount(str.replace("%", ""));
                            } else {
                                info.setDiscount(str);
                            }
                            break;
                    }
                }
            }
        };
        viewHolder.et_name.setOnFocusChangeListener(o);
        viewHolder.et_name.setTag(mContent);
        // The assignment inside the call keeps the watcher in the holder, so the next bind of this
        // view can remove it.
        viewHolder.et_name.addTextChangedListener(viewHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same type split as the focus listener, applied on every keystroke.
                if ("1".equals(mContent.getType())) {
                    mContent.setName(finalViewHolder.et_name.getText().toString());
                } else if ("2".equals(mContent.getType())) {
                    mContent.setName(finalViewHolder.et_name.getText().toString());
                } else if ("3".equals(mContent.getType())) {
                    mContent.setDescStr(finalViewHolder.et_name.getText().toString());
                }
            }
        });
        viewHolder.et_price.setOnFocusChangeListener(o);
        viewHolder.et_price.setTag(mContent);
        viewHolder.et_price.addTextChangedListener(viewHolder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the price exactly as typed, with no parsing or checks.
                mContent.setTotalPrice(finalViewHolder.et_price.getText().toString());
            }
        });
        viewHolder.et_quantity.setOnFocusChangeListener(o);
        viewHolder.et_quantity.setTag(mContent);
        viewHolder.et_quantity.addTextChangedListener(viewHolder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Partial input such as "" or "-" fails to parse and is ignored, so the bean
                    // keeps the last valid quantity.
                    mContent.setNumber(new Integer(finalViewHolder.et_quantity.getText().toString()));
                } catch (Exception e) {
                }

            }
        });
        viewHolder.et_discount_percentage.setOnFocusChangeListener(o);
        viewHolder.et_discount_percentage.setTag(mContent);
        // Sets a number keyboard that also accepts a decimal point.
        viewHolder.et_discount_percentage.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        viewHolder.et_discount_percentage.addTextChangedListener(viewHolder.discountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("=====list=====7=", s + "--" + start + "--" + count + "--" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("=====list=====8=", s + "--" + start + "--" + before + "--" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    LogUtil.d("=====list=====9=", s.toString());
                    // Only for type "2": typing "1" becomes "1%". The setText call fires this
                    // watcher again, but the text now ends with "%", so the condition fails and
                    // the loop stops.
                    if (ValueUtils.isStrNotEmpty(s.toString()) && !s.toString().endsWith("%") && "2".equals(mContent.getDiscountType())) {
                        finalViewHolder.et_discount_percentage.setText(s.toString() + "%");
                        // The length is taken from the text before the append, so the cursor sits
                        // in front of the "%" and further digits go there: typing "5" gives "15%".
                        finalViewHolder.et_discount_percentage.setSelection(s.toString().length());
                        // Stores the text with its "%" suffix, e.g. "15%".
                        mContent.setDiscount(finalViewHolder.et_discount_percentage.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;

    }

    /**
     * Besides the row's views, the holder keeps the watchers attached in the last bind, so they
     * can be detached before the view is reused.
     */
    final static class ViewHolder {
        RelativeLayout rl_ms;
        SwitchView button;
        EditText et_quantity;
        EditText et_price;
        TextView tv_ms;
        EditText et_name;
        EditText et_discount_percentage;
        private LinearLayout linearLayoutTheme;
        private LinearLayout ll_qua;
        TextWatcher nameWatcher;
        TextWatcher priceWatcher;
        TextWatcher quantityWatcher;
        TextWatcher discountWatcher;
    }
}
