/*
 * A bottom-styled dialog offers three tappable labels. The second and third labels report codes 1
 * and 2 to the listener before closing, and the fourth label only closes. Registering a listener
 * also shows the dialog, so callers open it through setOnChoosedListener. onCreate then inflates
 * the layout and attaches the click handlers.
 */
package com.quavetec.invoiceappgp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;

public class TabliExportDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    OnChoosedListener listener;
    private TextView tv_1, tv_2, tv_3, tv_4;
    public TabliExportDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }
    public TabliExportDialog(Activity context, int flag) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_table_export, null);
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Outside touches are ignored, so the dialog closes only through a label or the back key.
        setCanceledOnTouchOutside(false);
        initView(view);
        setView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Maps a label to a code: tv_2 sends 1 and tv_3 sends 2. Both close the dialog, even
            // when no listener is set.
            case R.id.tv_2:
                if (listener != null) {
                    listener.Choosed(1);
                }
                dismiss();
                break;
            case R.id.tv_3:
                if (listener != null) {
                    listener.Choosed(2);
                }
                dismiss();
                break;
            case R.id.tv_4:
                dismiss();
                break;
        }
    }

    private void initView(View view) {
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);
    }

    private void setView() {
        // tv_1 gets no click listener, so tapping it does nothing.
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
    }

    public interface OnChoosedListener {
        void Choosed(int p);
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        this.listener = listener;
        // The listener is stored before show(), so it is already in place when onCreate wires the
        // labels.
        show();
    }
}
