/*
 * Backs an Android list view with a list of DateBean rows. The list supplies the count and items.
 * getView inflates one row layout, caches its child views in a ViewHolder kept on the view's tag,
 * then shows or hides layout blocks by each row's type string and fills in the title, icon and
 * source texts. Callers swap rows through setData, which triggers a redraw. At construction an
 * ImageLoader is created and given a placeholder bitmap read from the config's item placeholder
 * image.
 */
package com.galvetor.mwbuadlibrarylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;
import com.uzmap.pkg.uzmodules.UIListView.ViewUtils.ImageLoader;
import com.uzmap.pkg.uzmodules.UIListView.data.Config;
import com.uzmap.pkg.uzmodules.UIListView.data.Utils;

import java.util.ArrayList;

public class FlowAdapter extends BaseAdapter {

    private Context mContext;
    private Config mConfig;
    /**
     * Held by reference rather than copied, and getItemDatas returns this same list.
     */
    private ArrayList<DateBean> mItemDatas;
    private UZWidgetInfo mWInfo;
    private UZModuleContext mModuleContext;
    private ImageLoader mLoader;
    private Bitmap placeHolderBitmap;

    public FlowAdapter (Context context, UZModuleContext uzContext, ArrayList<DateBean> itemDatas,
                        Config config, UZWidgetInfo wInfo) {
        mContext = context;
        mConfig = config;
        mItemDatas = itemDatas;
        mWInfo = wInfo;
        mModuleContext = uzContext;
        mLoader = new ImageLoader();
        // Resolved from the config path and widget info during construction, then handed to the
        // loader.
        placeHolderBitmap = Utils.getBitmapFromLocal(config.itemPlaceholderImg, wInfo);
        mLoader.setPlaceHolderBitmap(placeHolderBitmap);
    }
    public ArrayList<DateBean> getItemDatas(){
        return mItemDatas;
    }

    public void setData(ArrayList<DateBean> itemDatas) {
        this.mItemDatas = itemDatas;
        // Notifying after the swap makes the list view call getCount and getView again against the
        // new list.
        notifyDataSetChanged();
    }

    public int getCount() {
        return mItemDatas.size();
    }

    public Object getItem(int position) {
        return mItemDatas.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while no rows are
        // inserted or removed before it.
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {

        Log.e("pos:", String.valueOf(mItemDatas.get(position).getTitle()));
        final DateBean curItemData = mItemDatas.get(position);
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row, which the list view does itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mo_moduellist_ad_list,parent,false);
            holder.big_img= convertView.findViewById(R.id.big_img);
            holder.small_img= convertView.findViewById(R.id.small_img);
            holder.small_img_one= convertView.findViewById(R.id.small_img_one);
            holder.small_img_two= convertView.findViewById(R.id.small_img_two);
            holder.small_img_three= convertView.findViewById(R.id.small_img_three);
            holder.flag_tx= convertView.findViewById(R.id.flag_tx);
            holder.info_tx=convertView.findViewById(R.id.info_tx);
            holder.title_ad=convertView.findViewById(R.id.title_ad);
            holder.topOne=convertView.findViewById(R.id.top_one);
            holder.topTwo=convertView.findViewById(R.id.top_two);
            holder.topThree=convertView.findViewById(R.id.top_three);
            holder.topFour=convertView.findViewById(R.id.top_four);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the visibility of topTwo, topThree and small_img explicitly, because a
        // recycled row may still show blocks from its previous type. For example, a row reused
        // after a bigImg row must hide topTwo again. A type matching none of the four strings
        // leaves the recycled view's previous texts and visibility as they were.
        if (curItemData.getType().equals("title")){
            holder.topTwo.setVisibility(View.GONE);
            holder.topThree.setVisibility(View.GONE);
            holder.small_img.setVisibility(View.GONE);
            holder.title_ad.setText(curItemData.getTitle());
            holder.flag_tx.setText(curItemData.getIcon());
            holder.info_tx.setText(curItemData.getSource());
        }
        else if (curItemData.getType().equals("titleImg")){
            holder.topTwo.setVisibility(View.GONE);
            holder.topThree.setVisibility(View.GONE);
            holder.small_img.setVisibility(View.VISIBLE);
            holder.title_ad.setText(curItemData.getTitle());
            holder.flag_tx.setText(curItemData.getIcon());
            holder.info_tx.setText(curItemData.getSource());
        }
        else if (curItemData.getType().equals("bigImg")){
            holder.topTwo.setVisibility(View.VISIBLE);
            holder.topThree.setVisibility(View.GONE);
            holder.small_img.setVisibility(View.GONE);
            holder.title_ad.setText(curItemData.getTitle());
            holder.flag_tx.setText(curItemData.getIcon());
            holder.info_tx.setText(curItemData.getSource());
        }
        else if (curItemData.getType().equals("threeImgs")){
            holder.topTwo.setVisibility(View.GONE);
            holder.topThree.setVisibility(View.VISIBLE);
            holder.small_img.setVisibility(View.GONE);
            holder.title_ad.setText(curItemData.getTitle());
            holder.flag_tx.setText(curItemData.getIcon());
            holder.info_tx.setText(curItemData.getSource());
        }

        return convertView;
    }
    /**
     * Inner class holding the child views looked up once at inflation, so rebinding a recycled row
     * skips repeated lookups.
     */
    class ViewHolder {
        ImageView small_img, big_img,small_img_one,small_img_two,small_img_three;
        TextView flag_tx, info_tx, title_ad;
        RelativeLayout topOne, topTwo, topThree, topFour;
    }
}
