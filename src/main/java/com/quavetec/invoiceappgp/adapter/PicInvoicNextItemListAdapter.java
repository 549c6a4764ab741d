/*
 * Lists local image files by path, each in an invoice_add_next_img_item row whose ImageView height
 * is set to follow the image's aspect ratio before Glide loads the file. The screen width is read
 * once in the constructor and used by every bind. Each getView reads only the file's pixel size,
 * computes the height, applies new layout params and then starts the load.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.LogUtil;

import java.util.List;

public class PicInvoicNextItemListAdapter extends BaseAdapter {
    List<String> pic_path = null;
    private Context mContext;
    /**
     * Screen width in pixels, read once at construction and not updated afterwards.
     */
    int DisplayWidth;

    //第一步，在该代码中做了如下几件事情：
//    1、构造方法中，传入了Context对象
//    2、List<String> list，图片路径集合，适配器通过它生成列表项invoice_add_next_img_item.xml
    public PicInvoicNextItemListAdapter(Context mContext, List<String> list) {
        this.pic_path = list;
        this.mContext = mContext;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayWidth = wm.getDefaultDisplay().getWidth();
    }


    /// 当ListView数据发生变化时,调用此方法来更新ListView
    public void updateListView(List<String> list) {
        this.pic_path = list;
        notifyDataSetChanged();
    }


    public int getCount() {
        return this.pic_path.size();
    }

    public Object getItem(int position) {
        return pic_path.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        View v = convertView;
        try {
            final String filepath = pic_path.get(position);
            if (v == null) {
                viewHolder = new ViewHolder();
                v = LayoutInflater.from(mContext).inflate(R.layout.invoice_add_next_img_item, null);
                viewHolder.iv_1 = v.findViewById(R.id.iv_1);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
            // the full bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;
            LogUtil.d("BaseFragmentCustomize:", "imgWidth=:" + imgWidth + "**imgHeight=:" + imgHeight);
            // Height keeps the image's aspect ratio plus 30dp. For example, at 1080px width,
            // 3x density and a 1000x500 image: (1080 - 150) * 500 / 1000 + 90 = 555px.
            // Multiplying before dividing keeps integer precision. This runs on every bind,
            // as a recycled row may get an image of another size.
            int displayHeight = (DisplayWidth - CommonUtil.dip2Px(mContext, 50)) * imgHeight / imgWidth + CommonUtil.dip2Px(mContext, 30);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayHeight);
            viewHolder.iv_1.setLayoutParams(params);
            // Loading into the ImageView replaces any earlier Glide request on this recycled row;
            // DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(mContext).load(filepath).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_1);
        } catch (Exception e) {
            // Any failure, such as an invalid path, leaves the row as it was bound before and is
            // only printed.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Holds the single ImageView of a row, found once at inflation and reused on every bind.
     */
    final static class ViewHolder {
        ImageView iv_1;//图片
    }
}
