/*
 * Displays registered face records in a RecyclerView and lets the user delete one through a server
 * request. Binding loads a scaled face thumbnail, the name, the phone number and a review status,
 * and wires the delete icon to commitremoveItem. That method posts a signed form to one of two
 * endpoints chosen by mType. On a success code it hands the record's current index to updateUI,
 * which removes the row on the UI thread and asks OssManager to delete the stored image object.
 * deleteItem and addItem keep the list and the RecyclerView notifications in step.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.view.CircleImageView;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.FaceDataBen;
import com.prirolix.oss.OssManager;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;

import java.util.List;

import okhttp3.FormBody;

public class FaceDataAdapter extends RecyclerView.Adapter<FaceDataAdapter.ViewHolder> {

    private Context mContext;
    private List<FaceDataBen.DataBean> mData;
    /**
     * Defaults to 1, so the deletePeaceFace endpoint is used until setmType is called with another
     * value.
     */
    private int mType = 1;

    public FaceDataAdapter(Context mContext, List<FaceDataBen.DataBean> mDataList) {
        this.mContext = mContext;
        this.mData = mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_facedata, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        FaceDataBen.DataBean data = mData.get(position);
        // The query asks the OSS image service to scale the picture to fit within 100 by 100
        // pixels while keeping its aspect ratio.
        String faceUrl = data.getImgFace() + "?x-oss-process=image/resize,m_lfit,h_100,w_100";
        // Skipping the memory cache makes each bind decode the image again instead of reusing a
        // copy already in memory.
        Glide.with(mContext).load(faceUrl)
                .skipMemoryCache(true)
                .into(viewHolder.imgHead);
        viewHolder.tvName.setText(data.getUserName());
        viewHolder.tvPhone.setText(data.getMobile());
        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click uses the position captured at this bind, not the holder's current one.
                commitremoveItem(view, position);
            }
        });
        // Status 0 shows pending review, 1 shows normal and 2 shows rejected. Any other value
        // leaves the text empty, which also clears text left over from a recycled row.
        String stateStr = "";
        if (data.getStatus() == 0) {
            stateStr = "待审核";
        } else if (data.getStatus() == 1) {
            stateStr = "正常";
        } else if (data.getStatus() == 2) {
            stateStr = "审核不通过";
        }
        viewHolder.tvStatus.setText(stateStr);
    }

    /**
     * 为 1 时调用 deletePeaceFace 接口，否则调用 deleteFace 接口
     */
    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPhone;
        CircleImageView imgHead;
        ImageView imgDelete;
        TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_face_name);
            tvPhone = (TextView) itemView.findViewById(R.id.item_face_phone);
            imgHead = (CircleImageView) itemView.findViewById(R.id.item_face_head);
            imgDelete = (ImageView) itemView.findViewById(R.id.item_face_delete);
            tvStatus = (TextView) itemView.findViewById(R.id.item_face_statu);
        }
    }

    /**
     * 删除一项
     *
     * @param i 要删除的一项
     */
    public void deleteItem(int i) {
        // notifyItemRemoved animates the gap, and notifyItemRangeChanged rebinds the rows from i
        // onward so that their click listeners capture positions that match the shortened list.
        mData.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, mData.size());
    }

    public void addItem(FaceDataBen.DataBean data) {
        // A null record is ignored; otherwise the record is appended and only the new last row is
        // announced.
        if (data != null) {
            mData.add(data);
            notifyItemInserted(mData.size() - 1);
            notifyItemRangeChanged(mData.size() - 1, mData.size());
        }
    }

    /**
     * 调用接口删除一项
     */
    private void commitremoveItem(final View view, final int position) {
        String UNITID = PrefrenceUtils.getStringUser_("UNITID", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String MOBILE = PrefrenceUtils.getStringUser_("MOBILE", mContext);
        // FKEY comes from RequsetUtil.getKey over the mobile number and the same timestamp string
        // that is sent as TIMESTAMP, so the key pairs with that value.
        String FKEY = RequsetUtil.getKey(MOBILE + "", TIMESTAMP);
        final FaceDataBen.DataBean item = mData.get(position);
        String ID = item.getId() + "";
        String faceFile = item.getFaceFile();
        String userId = PrefrenceUtils.getStringUser("userId", mContext);
        // 基础参数
        FormBody formBody = new FormBody.Builder()
                .add("UNITID", UNITID)
                .add("FKEY", FKEY)
                .add("MOBILE", MOBILE)
                .add("TIMESTAMP", TIMESTAMP)
                .add("ID", ID)
                .add("faceFile", faceFile)
                .add("USERId", userId)
                .build();

        Log.d("Http", "id" + ID);
        String url;
        if (mType == 1) {
            url = "http://cloud.example:8080/hxcloud/appcity/deletePeaceFace";
        } else {
            url = "http://cloud.example:8080/hxcloud/appcity/deleteFace";
        }
        RequsetUtil.requsetBypost(url, formBody,
                new RequsetUtil.RequtCallback() {
                    @Override
                    public void onResponse(String json) {
                        final BaseModel baseModel = DataPaser.json2Bean(json, BaseModel.class);
                        // The work is posted to the row's view so that list changes run on the UI
                        // thread. A missing parse result or a null view drops the response without
                        // any message.
                        if (baseModel != null && view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Code "101" is treated as success. Any other code shows the
                                    // server's message and leaves the row in place.
                                    if (baseModel.getCode().equals("101")) {
                                        // 请求期间别的行可能已删掉：按这条记录现在的位置删
                                        updateUI(mData.indexOf(item), view);
                                    } else {
                                        ToastUtil.showMessage(mContext, baseModel.getMsg());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });

    }

    private void updateUI(final int position, View view) {
        // indexOf gives -1 when the record is already gone, and this check turns that case into a
        // failure toast instead of an index error.
        if (position < 0 || position >= mData.size()) {
            ToastUtil.showMessage(App.applicationContext, "操作失败");
            return;
        }
        // The image key is read now; the posted removal looks the record up again, since another
        // removal posted before it may have moved it.
        final FaceDataBen.DataBean item = mData.get(position);
        String objName = item.getImgKey();
        view.post(new Runnable() {
            @Override
            public void run() {
                deleteItem(mData.indexOf(item));
            }
        });
        // The stored image is deleted independently of the row removal, and its outcome is only
        // logged, so a failed delete still leaves the row removed.
        OssManager.getInstance().deleteObject(objName)
                .setOnDeleteObjectListener(new OssManager.OnDeleteObjectListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("Http", "Oss删除成功");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Log.d("Http", "Oss删除失败");
                    }
                });
    }


}
