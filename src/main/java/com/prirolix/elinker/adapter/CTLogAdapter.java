/*
 * Feeds a ListView with one row per log entry from the list given at construction, showing each
 * entry's device picture, name, description and time. getView inflates a row layout only when no
 * recycled view is offered, caches its four child views in a ViewHolder stored as the view's tag,
 * and then fills them from the entry at the requested position.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirolix.elinker.R;
import com.prirolix.elinker.model.CoolTouchLog;

import java.util.List;

public class CTLogAdapter extends BaseAdapter {
    private Context context;
    private List<CoolTouchLog.LogsBean> logsBeanList;

    public CTLogAdapter(Context context, List<CoolTouchLog.LogsBean> logsBeanList) {
        this.context = context;
        this.logsBeanList = logsBeanList;
    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's list reference, so the caller must call
        // notifyDataSetChanged after changing that list.
        return logsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return logsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ctlogs_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, so its
            // child views are reused without another findViewById.
            holder = (ViewHolder) convertView.getTag();
        }

        // 列表数据加载
        CoolTouchLog.LogsBean logs = logsBeanList.get(position);
        // Glide loads the picture asynchronously, and loading into the same ImageView replaces the
        // request left over from the row's earlier position, so a recycled row does not end up
        // with the old picture.
        Glide.with(context).load(logs.getDevice_image()).into(holder.devicesImage);
        holder.devicesName.setText(logs.getDevice_name());
        holder.devicesDesc.setText(logs.getDescription());
        holder.devicesTime.setText(logs.getAt());
        return convertView;
    }

    class ViewHolder {
        ImageView devicesImage;
        TextView devicesName;
        TextView devicesDesc;
        TextView devicesTime;

        public ViewHolder(View convertView) {
            devicesImage = (ImageView) convertView.findViewById(R.id.iv_d_image);
            devicesName = (TextView) convertView.findViewById(R.id.tv_d_name);
            devicesDesc = (TextView) convertView.findViewById(R.id.tv_d_desc);
            devicesTime = (TextView) convertView.findViewById(R.id.tv_d_time);
        }
    }

}
