/*
 * Bottom-styled dialog with three actions: take a photo, pick an existing picture, or close.
 * onCreate inflates the layout and wires all three TextViews to this dialog's onClick. For the
 * first two actions, onClick asks PermissionUtils for the needed permissions and, once they are
 * granted, hands the Activity and the crop flag to PhotoUtil, then dismisses. The crop flag is
 * fixed at construction, and the views exist only after onCreate, which Dialog runs on the first
 * show.
 */
package com.quavetec.invoiceappgp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.PermissionUtils;
import com.quavetec.invoiceappgp.util.PhotoUtil;

public class ChoosePicDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    /**
     * Passed unchanged to both PhotoUtil calls; only the boolean constructor sets it, so the other
     * two constructors leave it false.
     */
    boolean isEnableCrop = false;

    public ChoosePicDialog(Activity context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    /**
     * Builds the same dialog as the one-argument constructor; i is not read.
     */
    public ChoosePicDialog(Activity context,int i) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
    }

    public ChoosePicDialog(Activity context,boolean b) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        isEnableCrop = b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_1:
                // The camera path requests CAMERA together with WRITE_EXTERNAL_STORAGE. The dialog
                // is dismissed only inside the granted branch, so on denial it stays open while
                // PermissionUtils.setupPermission receives the two dialog_pic_choose strings.
                PermissionUtils.requestPermission(context, new PermissionListener() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted){
                            PhotoUtil.OpenCamreaSelect(context,isEnableCrop);
                            dismiss();
                        }else {
                            PermissionUtils.setupPermission(context,context.getResources().getString(R.string.dialog_pic_choose_str6),context.getResources().getString(R.string.dialog_pic_choose_str5),null);
                        }
                    }
                },Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.tv_2:
                // The gallery path asks only for WRITE_EXTERNAL_STORAGE; grant and denial are
                // handled the same way as on the camera path.
                PermissionUtils.requestPermission(context, new PermissionListener() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted){
                            PhotoUtil.OpenPicSelect(context,isEnableCrop);
                            dismiss();
                        }else {
                            PermissionUtils.setupPermission(context,context.getResources().getString(R.string.dialog_pic_choose_str6),context.getResources().getString(R.string.dialog_pic_choose_str5),null);
                        }
                    }
                },Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.tv_3:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so addContentView supplies MATCH_PARENT params
        // explicitly.
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_choose_pic,null);
        addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Taps outside the dialog do not close it, which leaves tv_3 as the on-screen way out.
        setCanceledOnTouchOutside(false);
        // initView must run before setView, because setView dereferences the fields that initView
        // fills.
        initView(view);
        setView();
    }

    private void initView(View view) {
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
    }

    private void setView() {
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);

    }
}
