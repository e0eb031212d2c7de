/*
 * Loads and lists one kind of message, chosen by the type argument. Type 0 posts the stored user
 * id as JSON and expects status 0. Any other type builds a notice query from stored community,
 * block and cell ids and expects code 101. Requests start in onCreate; each accepted response is
 * posted to the UI thread, where it replaces the contents of the list the adapter already holds
 * and switches between the empty image and the list. The adapter renders whichever list matches
 * the type, and tapping a row's detail link flips that item's expand flag and redraws.
 */
package com.prirolix.elinker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirolix.elinker.vo.BuisnessInfoBen;
import com.prirolix.elinker.vo.Msg;
import com.prirolix.elinker.vo.RsMsg;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;
import com.prirolix.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BusinessInfoItemFragment extends Fragment {
	private int mType;//0代表系统消息 1代表通知
	/**
	 * Only the list matching mType is filled and handed to the adapter; the other stays empty.
	 */
	private List<BuisnessInfoBen.DataBean> mData = new ArrayList<>();
	private List<Msg> mInfoData = new ArrayList<>();
	private View mView;
	private ListView mListView;
	private ItemInfoAdapter mAdapter;
	private ImageView mImgEmpty;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts here, before the view exists. Callbacks refill the same list objects the
		// adapter holds on the UI thread, so those lists are cleared and refilled, never replaced.
		mType = getArguments().getInt("type");
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.item_business_info, null);
		mListView = (ListView) mView.findViewById(R.id.business_info_list);
		mImgEmpty = (ImageView) mView.findViewById(R.id.business_info_empty);
		// The unused list is passed as null.
		if (mType == 0) {
			mAdapter = new ItemInfoAdapter(mData, null, getActivity(), mType);
		} else {
			mAdapter = new ItemInfoAdapter(null, mInfoData, getActivity(), mType);
		}
		mListView.setAdapter(mAdapter);
		return mView;
	}

	private void initData() {
		if (mType == 0) {
			getSystemInfo();
		} else {
			getInfo();
		}
	}

	private void getInfo() {
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
		String cellId = PrefrenceUtils.getStringUser("CELLID", getActivity());
		String blockId = PrefrenceUtils.getStringUser("BLOCKID", getActivity());
		// The same timestamp string feeds the key and is sent as TIMESTAMP, so both come from one
		// reading of the clock.
		String time = System.currentTimeMillis() + "";
		String key = RequsetUtil.getKey(communityId, time);
		String url = "";
		if (!Util.isEmpty(blockId)) {  //不为空就按楼栋获取，为空就是用社区获取资讯
			// Missing ids are sent as 0: blockId 12 with no cellId queries BLOCKID=12&CELLID=0,
			// and with no blockId both are 0 even if a cellId is stored.
			if (!Util.isEmpty(cellId)) {
				url = "http://cloud.example:8080/hxcloud/appcity/getNotice.do?COMMUNITYID=" + communityId +
						"&BLOCKID=" + blockId +
						"&CELLID=" + cellId +
						"&FKEY=" + key +
						"&TIMESTAMP=" + time;
			} else {
				url = "http://cloud.example:8080/hxcloud/appcity/getNotice.do?COMMUNITYID=" + communityId +
						"&BLOCKID=" + blockId +
						"&CELLID=" + 0 +
						"&FKEY=" + key +
						"&TIMESTAMP=" + time;
			}
		} else {
			url = "http://cloud.example:8080/hxcloud/appcity/getNotice.do?COMMUNITYID=" + communityId +
					"&BLOCKID=" + 0 +
					"&CELLID=" + 0 +
					"&FKEY=" + key +
					"&TIMESTAMP=" + time;
		}
		RequsetUtil.requsetByget(url, null, new RequsetUtil.RequtCallback() {
			@Override
			public void onResponse(String response) {
				// 回复到达前已离开页面
				if (getActivity() == null) {
					return;
				}
				RsMsg bean = DataPaser.json2Bean(response, RsMsg.class);
				if (bean != null) {
					// Any code other than 101, or a null data list, leaves the displayed list as
					// it was; failures reach an empty onFailure and change nothing either.
					if (!"101".equals(bean.getCode()) || bean.getData() == null) {
						return;
					}
					final List<Msg> data = bean.getData();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mInfoData.clear();
							mInfoData.addAll(data);
							// An empty result hides the list and shows the placeholder image
							// instead.
							if (mInfoData.size() == 0) {
								mImgEmpty.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								mImgEmpty.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								mAdapter.notifyDataSetChanged();
							}
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			@Override
			public void onFailure(String error) {

			}
		});
	}

	private void getSystemInfo() {
		String userId = PrefrenceUtils.getStringUser("userId", getActivity());
		// The body is a one-field JSON object holding the user id, built by string concatenation.
		String params = "{\"userId\":\"" + userId + "\"}";
		RequsetUtil.requsetBypost("http://203.0.113.20:7071/shop-api/api/mallOrders/messList",
				RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
						params),
				new RequsetUtil.RequtCallback() {
					@Override
					public void onResponse(String response) {
						// 回复到达前已离开页面
						if (getActivity() == null) {
							return;
						}
						Gson gson =new Gson();
						BuisnessInfoBen bean = gson.fromJson(response, BuisnessInfoBen.class);
						if (bean != null) {
							// This service reports success as status 0, unlike the notice
							// service's code 101.
							if (bean.getStatus() != 0 || bean.getData() == null) {
								return;
							}
							final List<BuisnessInfoBen.DataBean> data = bean.getData();
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Runs on the UI thread because it changes the list the
									// ListView reads as well as view visibility.
									mData.clear();
									mData.addAll(data);
									if (mData.size() == 0) {
										mImgEmpty.setVisibility(View.VISIBLE);
										mListView.setVisibility(View.GONE);
									} else {
										mImgEmpty.setVisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
										mAdapter.notifyDataSetChanged();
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

	/**
	 * Serves rows from either system-message beans or notice beans depending on mType. It reads
	 * the fragment's lists directly, so a refill followed by notifyDataSetChanged updates the
	 * rows.
	 */
	public static class ItemInfoAdapter extends BaseAdapter {
		private List<BuisnessInfoBen.DataBean> mData;
		private Context mCxt;
		private List<Msg> mInfoBen;
		private int mType;

		public ItemInfoAdapter(List<BuisnessInfoBen.DataBean> data,
		                       List<Msg> bean, Context cxt, int type
		) {
			this.mData = data;
			this.mCxt = cxt;
			this.mInfoBen = bean;
			this.mType = type;
		}

		@Override
		public int getCount() {

			if (mType == 0) {
				// A null list, as passed for the type not in use, counts as zero rows.
				return mData != null ? mData.size() : 0;
			} else {
				return mInfoBen != null ? mInfoBen.size() : 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// Rows are recycled: a new row is inflated only when none is offered, and its child
			// views are cached in the tag so later binds skip findViewById.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = View.inflate(mCxt, R.layout.business_info_item, null);
				hodler.title = (TextView) convertView.findViewById(R.id.business_info_item_title);
				hodler.time = (TextView) convertView.findViewById(R.id.business_info_item_time);
				hodler.content = (TextView) convertView.findViewById(R.id.business_info_item_content);
				hodler.lookdetail = (TextView) convertView.findViewById(R.id.business_info_item_lookdetail);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			String title = "";
			String time = "";
			String content = "";
			// A null element in the list shows blank text in the collapsed state.
			boolean isExpend = false;
			if (mType == 0) {
				BuisnessInfoBen.DataBean dataBean = mData.get(position);
				if (dataBean != null) {
					title = dataBean.getTitle();
					time = dataBean.getCtime();
					content = dataBean.getContent();
					isExpend = dataBean.isExpend();
				}
			} else {
				Msg bean = mInfoBen.get(position);
				if (bean != null) {
					title = bean.getNOTICETITLE();
					time = bean.getCREDATE();
					content = bean.getREMARK();
					isExpend = bean.isExpend();
				}
			}

			hodler.title.setText(title);
			hodler.time.setText(time);
			hodler.content.setText(content);
			Drawable drawableNav;
			// Expanded rows show up to 100 lines with an up arrow; collapsed rows show one line
			// with a down arrow.
			if (isExpend) {
				hodler.content.setMaxLines(100);
				drawableNav = mCxt.getResources().getDrawable(R.drawable.lookdetail_arrow_up);
			} else {
				hodler.content.setMaxLines(1);
				drawableNav = mCxt.getResources().getDrawable(R.drawable.lookdetail_arrow_down);
			}
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first.
			drawableNav.setBounds(0, 0, drawableNav.getMinimumWidth(), drawableNav.getMinimumHeight());
			hodler.lookdetail.setCompoundDrawables(null, null, drawableNav, null);

			// A fresh listener is set on every bind so a recycled row toggles the item at its
			// current position. The flag lives on the bean, so the state survives scrolling.
			hodler.lookdetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.d("TAg", "dianji");
					if (mType == 0) {
						boolean expend = mData.get(position).isExpend();
						mData.get(position).setExpend(!expend);
					} else {
						boolean expend = mInfoBen.get(position).isExpend();
						mInfoBen.get(position).setExpend(!expend);
					}
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		/**
		 * Caches the four child views of one row, stored as that row's tag.
		 */
		class ViewHodler {
			TextView title;
			TextView time;
			TextView content;
			TextView lookdetail;
		}
	}

}
