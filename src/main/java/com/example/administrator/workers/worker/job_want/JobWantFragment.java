/*
 * Shows a paged list of job-want entries, filtered by one of five category tabs and by a location,
 * either a city id or a province id. initView binds the views, attaches the presenter and
 * registers this fragment for pull-to-refresh and load-more. initData relies on those views: it
 * seeds the location from the stored user, builds the member popup, wires the clicks and starts
 * the first refresh. onRefresh and onLoad send list requests through JobWantTabPresenter with type
 * 0 or 1, and setDate takes a JSON array with the same type code to replace or extend the shared
 * list. The fields category, cityId, provinceId, page and loadState carry the filter and paging
 * state between these calls.
 */
package com.example.administrator.workers.worker.job_want;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseFragment;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.SettingTextColorUtil;
import com.example.administrator.workers.common.util.StatusBarUtil;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.common.view.RefreshLayout;
import com.example.administrator.workers.worker.job_want.adapter.JobWantAdapter;
import com.example.administrator.workers.worker.job_want.presenter.JobWantTabPresenter;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobWantFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	/**
	 * Only passed to SettingTextColorUtil.text6_0 in initData.
	 */
	private LinearLayout view_state;
	/**
	 * The five tab containers; clicking them sets category to "0" through "4" in this order and
	 * refreshes.
	 */
	private LinearLayout one;
	private LinearLayout two;
	private LinearLayout three;
	private LinearLayout four;
	private LinearLayout five;
	private TextView oneText;
	private TextView twoText;
	private TextView threeText;
	private TextView fourText;
	private TextView fiveText;
	/**
	 * Tab underlines: the selected tab gets the xuanzhong_tiao drawable and the other four the
	 * translucent0 colour.
	 */
	private TextView oneLine;
	private TextView twoLine;
	private TextView threeLine;
	private TextView fourLine;
	private TextView fiveLine;
	private ListView listView;
	/**
	 * Shown in place of listView only when a first page arrives empty.
	 */
	private TextView notData_tv;
	private ImageView search;
	private TextView add;
	private LinearLayout address;
	private TextView cityText;
	private RefreshLayout refreshLayout;
	private View popupWindowView;
	private PopupWindow popupWindow;
	private JobWantTabPresenter jobWantTabPresenter;
	/**
	 * Inflated once in initView and reused; setDate attaches it when a page has fewer than 5 rows.
	 */
	private View footView;
	private JobWantAdapter jobWantAdapter;
	/**
	 * Rows behind jobWantAdapter; this same list object is passed to the adapter in initData, and
	 * setDate clears and fills it in place rather than replacing it.
	 */
	private List<MyEntity> list;
	private String category = "0";// 类型
	/**
	 * -1 means no city, and requests then send provinceId instead; both ids start from the stored
	 * user and change on a city-picker result.
	 */
	private int cityId = -1;// 城市
	private int provinceId = -1;

	@Override
	public void onStop() {
		super.onStop();
		// Requests tagged "comment" or "see_phone" on the shared Volley queue are cancelled, so
		// their responses are not delivered to a stopped fragment.
		MutualApplication.getRequestQueue().cancelAll("comment");
		MutualApplication.getRequestQueue().cancelAll("see_phone");
	}

	/**
	 * Builds the token body with VolleyUtil.bodyToken, adds the entry id as re_id and hands it to
	 * the presenter; on a JSONException the error is only logged and no request is sent.
	 */
	public void see_phone(String id) {
		JSONObject jsonObject = null;
		try {
			jsonObject = VolleyUtil.bodyToken(getContext());
			jsonObject.put("re_id", id);
			jobWantTabPresenter.see_phone(getContext(), jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		Log.d("城市id",
				UserInfoUtil.getInstance().getUser(getContext()).getUid() + "--"
						+ UserInfoUtil.getInstance().getUser(getContext())
								.getProvinceId());
		// Both ids are parsed from the stored user's getUid and getProvinceId strings;
		// Integer.parseInt throws NumberFormatException on a null or non-numeric value, and
		// nothing here catches it.
		cityId = Integer.parseInt(UserInfoUtil.getInstance()
				.getUser(getContext()).getUid());
		provinceId = Integer.parseInt(UserInfoUtil.getInstance()
				.getUser(getContext()).getProvinceId());
		cityText.setText(UserInfoUtil.getInstance().getUser(getContext())
				.getsCityName());
		// Creates popupWindow, so it must run before popupWindowShow can be used.
		init();
		SettingTextColorUtil.text6_0(view_state, getContext());
		StatusBarUtil.StatusBarLightMode(getActivity());
		click();//点击事件
		// The list and adapter are created here, but setDate binds them to listView only when a
		// first page arrives.
		list = new ArrayList<>();
		jobWantAdapter = new JobWantAdapter(getContext(), list, 0,
				JobWantFragment.this);

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchJobActivity.class)
						.putExtra("type", "0"));
			}
		});

		//发布求工作
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), JobWantActivity.class));
			}
		});

		//地址
		address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent starter = new Intent(getContext(), CityActivity.class);
				starter.putExtra("onlyProvince", true);
				// Request code 1 is the one onActivityResult checks before it applies the picked
				// place.
				startActivityForResult(starter, 1);
			}
		});

		// The first load also goes through onRefresh, so it is delayed 1000 ms and uses the
		// location read above.
		onRefresh();//刷新
	}

	/**
	 * Registers for both gestures; setDate later removes or restores the load listener depending
	 * on page size.
	 */
	private void setListener() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
	}

	//设置数据
	public void setDate(JSONArray jsonArray, int type, String member) {
		Log.d("数据长度", "" + jsonArray.length());
		// An empty first page hides the list and shows the empty text. Only the
		// refresh spinner is stopped here.
		if (jsonArray.length() == 0 && type == 0) {
			notData_tv.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
		} else {
			notData_tv.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Clearing only on type 0 makes a refresh replace the rows and a load-more append to
			// them.
			if (type == 0) {
				list.clear();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					MyEntity myEntity = new MyEntity();
					myEntity.setText(member);
					myEntity.setJsonObject((JSONObject) jsonArray.get(i));
					list.add(myEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (type == 0) {
				// Setting the adapter on each first page rebinds the list and returns it to the
				// top; type 1 only notifies, so the scroll position stays.
				listView.setAdapter(jobWantAdapter);
				refreshLayout.setRefreshing(false);
			} else if (type == 1) {
				jobWantAdapter.notifyDataSetChanged();
				loadState = 1;
				refreshLayout.setLoading(false);
			}

			// Fewer than 5 rows is taken as the last page, so load-more is switched off and the
			// finish footer is shown. Example: a second page with 3 rows is appended, loadState
			// goes to 1, then the load listener is removed. An empty type 1 page also ends here,
			// because the empty branch above applies only to type 0. Removing the footer before
			// adding it keeps at most one copy.
			if (jsonArray.length() < 5) {
				refreshLayout.setOnLoadListener(null);
				listView.removeFooterView(footView);
				listView.addFooterView(footView);
			} else {
				// A page of 5 or more rows turns load-more back on, for example after a refresh
				// that follows an earlier short page.
				refreshLayout.setOnLoadListener(this);
				listView.removeFooterView(footView);
			}
		}
	}

	//弹窗
	public void popupWindowShow() {
		final WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// The window is dimmed to alpha 0.6 while the popup is open, and the dismiss listener sets
		// it back to 1.
		params.alpha = 0.6f;
		getActivity().getWindow().setAttributes(params);
		// A non-null background together with focusable lets the popup close on back or on an
		// outside touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.TOP, 0, 0);
	}

	//弹窗
	private void init() {
		// Built once from initData; popupWindowShow only shows it over the top of the decor view.
		popupWindowView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_popup_member, null);
		popupWindow = new PopupWindow(popupWindowView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		TextView cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
		TextView Rechargemember = (TextView) popupWindowView
				.findViewById(R.id.Rechargemember);
		Rechargemember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first runs the listener set in popupWindowShow, so the window alpha
				// is restored before the recharge screen opens.
				popupWindow.dismiss();
				startActivity(new Intent(getContext(),
						RechargeMemberActivity.class));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	//点击事件
	public void click() {
		// Each tab handler bolds and underlines its own label, resets the other four and sets
		// category before it refreshes. onRefresh reads category 1000 ms later, so after a tap on
		// two and then three within a second, both posted requests send "2".
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				threeText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fourText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fiveText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				oneLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
				twoLine.setBackgroundResource(R.color.translucent0);
				threeLine.setBackgroundResource(R.color.translucent0);
				fourLine.setBackgroundResource(R.color.translucent0);
				fiveLine.setBackgroundResource(R.color.translucent0);
				category = "0";
				onRefresh();
			}
		});
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				twoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				threeText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fourText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fiveText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				oneLine.setBackgroundResource(R.color.translucent0);
				twoLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
				threeLine.setBackgroundResource(R.color.translucent0);
				fourLine.setBackgroundResource(R.color.translucent0);
				fiveLine.setBackgroundResource(R.color.translucent0);
				category = "1";
				onRefresh();
			}
		});
		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				threeText
						.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				fourText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fiveText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				oneLine.setBackgroundResource(R.color.translucent0);
				twoLine.setBackgroundResource(R.color.translucent0);
				threeLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
				fourLine.setBackgroundResource(R.color.translucent0);
				fiveLine.setBackgroundResource(R.color.translucent0);
				category = "2";
				onRefresh();
			}
		});
		four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				threeText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fourText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				fiveText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				oneLine.setBackgroundResource(R.color.translucent0);
				twoLine.setBackgroundResource(R.color.translucent0);
				threeLine.setBackgroundResource(R.color.translucent0);
				fourLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
				fiveLine.setBackgroundResource(R.color.translucent0);
				category = "3";
				onRefresh();
			}
		});
		five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				threeText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fourText
						.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				oneLine.setBackgroundResource(R.color.translucent0);
				twoLine.setBackgroundResource(R.color.translucent0);
				threeLine.setBackgroundResource(R.color.translucent0);
				fourLine.setBackgroundResource(R.color.translucent0);
				fiveLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
				category = "4";
				onRefresh();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applied only for request 1 with RESULT_OK. A missing cityId or provinceId extra becomes
		// -1, and cityId -1 makes later requests filter by province. Nothing is refreshed here;
		// onResume runs after this callback and reloads with the new place.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			cityId = data.getIntExtra("cityId", -1);
			provinceId = data.getIntExtra("provinceId", -1);
			cityText.setText(data.getStringExtra("name"));
		}
	}

	@Override
	protected void initView(LayoutInflater inflater, View view) {
		view_state = (LinearLayout) view.findViewById(R.id.view_state);
		one = (LinearLayout) view.findViewById(R.id.one);
		two = (LinearLayout) view.findViewById(R.id.two);
		three = (LinearLayout) view.findViewById(R.id.three);
		four = (LinearLayout) view.findViewById(R.id.four);
		five = (LinearLayout) view.findViewById(R.id.five);
		oneText = (TextView) view.findViewById(R.id.oneText);
		twoText = (TextView) view.findViewById(R.id.twoText);
		threeText = (TextView) view.findViewById(R.id.threeText);
		fourText = (TextView) view.findViewById(R.id.fourText);
		fiveText = (TextView) view.findViewById(R.id.fiveText);
		oneLine = (TextView) view.findViewById(R.id.oneLine);
		twoLine = (TextView) view.findViewById(R.id.twoLine);
		threeLine = (TextView) view.findViewById(R.id.threeLine);
		fourLine = (TextView) view.findViewById(R.id.fourLine);
		fiveLine = (TextView) view.findViewById(R.id.fiveLine);
		listView = (ListView) view.findViewById(R.id.listView);
		notData_tv = (TextView) view.findViewById(R.id.notData_tv);
		search = (ImageView) view.findViewById(R.id.search);
		add = (TextView) view.findViewById(R.id.add);
		address = (LinearLayout) view.findViewById(R.id.address);
		cityText = (TextView) view.findViewById(R.id.cityText);
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		footView = getLayoutInflater().inflate(
				R.layout.lodiing_footer_finish, null);
		// Attached here and detached in onDestroy, so the presenter does not keep this fragment
		// after it is destroyed.
		jobWantTabPresenter = new JobWantTabPresenter();
		if (jobWantTabPresenter != null)
			jobWantTabPresenter.attachView(this);
		// Needs refreshLayout, which is bound just above.
		setListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (jobWantTabPresenter != null)
			jobWantTabPresenter.detachView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment, including from the city picker, reloads page 1; each such
		// call posts its own delayed request.
		StatusBarUtil.StatusBarLightMode(getActivity());
		onRefresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When a hidden fragment is shown again, it gets the same status-bar reset and reload as
		// onResume.
		if (!hidden) {
			StatusBarUtil.StatusBarLightMode(getActivity());
			onRefresh();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_job_want;
	}

	//刷新
	@Override
	public void onRefresh() {
		// The request is posted 1000 ms later, so it reads category and the place as they are
		// then, not at the time of the call.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = null;
				try {
					jsonObject = VolleyUtil.bodyToken(getActivity());
					// Resetting to page 1 means the next onLoad asks for page 2.
					page = 1;
					// A load-more that failed or was cancelled ends here, so paging can start again.
					loadState = 0;
					refreshLayout.setLoading(false);
					// page is sent as a number here, while onLoad sends it as a string.
					jsonObject.put("page", page);
					jsonObject.put("category", category);
					jsonObject.put("classi", "1");
					// Only one location filter is sent: city when chosen, otherwise province, as
					// onLoad does for the next pages.
					if (cityId == -1) {
						jsonObject.put("province", provinceId);
					} else {
						jsonObject.put("city", cityId);
					}
					// Type 0 tells setDate to replace the rows and stop the refresh spinner.
					jobWantTabPresenter.getList(getActivity(), jsonObject, 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}

	//判断加载
	private int loadState = 0;
	/**
	 * The last page requested: a refresh sets it to 1, and two load-mores then ask for pages 2 and
	 * 3.
	 */
	private int page = 1;

	//加载
	@Override
	public void onLoad() {
		// The guard is checked when the runnable runs, 1000 ms after the trigger. If several
		// triggers post runnables within that time, the first sets loadState to 2 and the later
		// ones do nothing.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only one load-more request may run at a time. loadState is set to 2 here and returns to
				// 1 when setDate receives a type 1 page (to 0 on a refresh), so load triggers in
				// between are ignored.
				if (loadState == 0 || loadState == 1) {
					loadState = 2;
					// page is raised before the body is built, so the request carries the new
					// number.
					page++;
					try {
						JSONObject jsonObject = VolleyUtil.bodyToken(getActivity());
						jsonObject.put("page", String.valueOf(page));
						jsonObject.put("category", category);
						jsonObject.put("classi", "1");
						// As in onRefresh: a cityId of -1, the default when no city id came back,
						// sends the province id instead.
						if (cityId == -1) {
							jsonObject.put("province", provinceId);
						} else {
							jsonObject.put("city", cityId);
						}
						// Type 1 tells setDate to append the rows, set loadState back to 1 and
						// stop the loading indicator.
						jobWantTabPresenter.getList(getActivity(), jsonObject,
								1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, 1000);
	}
}
