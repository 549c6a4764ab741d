/*
 * A bottom-styled dialog shows a title above a list of strings and hands the tapped row's position
 * back to a caller-supplied listener. The constructor only stores the title and items. The view is
 * built when the dialog is first shown: onCreate inflates the layout, initView looks up the
 * widgets, and setView fills and wires them. The cancel label and any item tap both dismiss the
 * dialog.
 */
package com.quavetec.invoiceappgp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.FliterListAdapter;

import java.util.List;

public class TableFiltDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    OnChoosedCreateListener listener;
    private List<String> listStr;
    private FliterListAdapter adapter;
    private String title;
    private MyListView list;
    private TextView tv_title, tv_cancle;

    /**
     * Only stores the data here; the title and list reach the widgets later, when onCreate runs on
     * the first show.
     */
    public TableFiltDialog(Activity context, String title, List<String> listStr) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.listStr = listStr;
        this.title = title;
    }


    public TableFiltDialog(Activity context, int flag) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_table_filt, null);
        // The inflated layout fills the whole dialog window, so the bottom style controls where
        // the window itself sits.
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A touch outside the window does not close the dialog; the cancel label, an item tap or
        // the back key still do.
        setCanceledOnTouchOutside(false);
        // initView has to run before setView, because setView uses the widget fields that initView
        // fills in.
        initView(view);
        setView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        list = view.findViewById(R.id.list);
        tv_cancle = view.findViewById(R.id.tv_cancle);
    }

    private void setView() {
        tv_cancle.setOnClickListener(this);
        tv_title.setText(title);
        adapter = new FliterListAdapter(context, listStr);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional. The row index is passed as given, so tapping the third
                // row sends 2.
                if (listener != null) {
                    listener.Choosed(position);
                }
                dismiss();
            }
        });
    }

    public interface OnChoosedCreateListener {
        void Choosed(int p);
    }

    /**
     * The field is read when a row is tapped, so the listener can be set before or after show().
     */
    public void setOnChoosedListener(OnChoosedCreateListener listener) {
        this.listener = listener;
    }
}
