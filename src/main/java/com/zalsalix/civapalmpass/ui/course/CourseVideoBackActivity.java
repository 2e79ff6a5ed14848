/*
 * Fills a list from the LiveVideoBack serialized into the intent and turns a row tap into a
 * VodSite lookup. initView validates the extras, normalizes the domain into defDomain and builds
 * the adapter. Each row click fills the one shared InitParam and calls getVodObject on the shared
 * VodSite. A result arrives in onVodObject, which posts the courseware to mHandler, and the
 * handler starts the player. Error codes reach onVodErr and are turned into toast text through
 * getErrMsg.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists the recorded sessions of one live course. Tapping one asks VodSite for the recording, then
 * opens VideoPlayActivity with the courseware.
 */
public class CourseVideoBackActivity extends BaseActivity {

	
	private static final String TAG = "CourseVideoBackActivity";
	/**
	 * Extras key under which callers must put a serializable LiveVideoBack. Without it the list
	 * stays hidden.
	 */
	public static final String KEY_VIDEO = "key_video";
	/**
	 * Set once in initView from the trimmed domain, then read by every row click.
	 */
	private String defDomain;
	/**
	 * A single InitParam reused for every tap. Each click overwrites domain, number, password,
	 * nickname and service type before the request.
	 */
	private InitParam initParam;

	private ServiceType serviceType;

	/**
	 * One VodSite for the whole activity. Each row click installs a listener on it that captures
	 * that row's courseware.
	 */
	private VodSite vodSite;

	private CourseDetailBean.LiveVideoBack liveVideoBack;

	@BindView(R.id.recycleview_video_back)
	RecyclerView recyclerView;

	@BindView(R.id.text_top_title)
	TextView textTopTitle;

	@BindView(R.id.img_back)
	ImageView imageBack;

	private BaseQuickAdapter<CourseDetailBean.LiveVideoBack.CourseWares, BaseViewHolder> courseVideoBackAdapter;
	private LinearLayoutManager linearLayoutManager;

	/**
	 * Formats each courseware's creation time for its row, in the device's default time zone.
	 */
	private SimpleDateFormat simpleDateFormat24 = new SimpleDateFormat("yyyy-MM-dd HH:mm");


	@Override
	protected int getContentView() {
		return R.layout.activity_course_video_back;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		textTopTitle.setText("视频回放");
		linearLayoutManager = new LinearLayoutManager(this);
		initParam = new InitParam();
		vodSite = new VodSite(this);
		serviceType = ServiceType.TRAINING;

		// Extras may be absent. In that case liveVideoBack stays null and the next check hides the
		// list.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			liveVideoBack = (CourseDetailBean.LiveVideoBack) bundle.getSerializable(KEY_VIDEO);
		}
		
		if(liveVideoBack == null) {
			recyclerView.setVisibility(View.GONE);
			return;
		}

		// A null or empty courseware list also hides the list and returns before any adapter is
		// created.
		if(liveVideoBack.getCoursewares() == null || liveVideoBack.getCoursewares().size() <= 0) {
			recyclerView.setVisibility(View.GONE);
			return;
		}

		recyclerView.setVisibility(View.VISIBLE);
		
		
		// With an empty domain the list is visible but no adapter is ever set, so it shows nothing
		// besides the toast.
		if(TextUtils.isEmpty(liveVideoBack.getDomain())) {
			showToast("返回视频回放站点为空，请退出重试");
			return;
		}
		
		// Only the http forms are removed, and replaceAll removes every occurrence, not just a
		// leading one. Other schemes pass through unchanged.
		String oldDomain = liveVideoBack.getDomain().trim();
		oldDomain = oldDomain.replaceAll("http://", "");
		oldDomain = oldDomain.replaceAll("http:\\\\", "");
		defDomain = oldDomain + "";
		
		// Created with null data. setNewData at the end supplies the courseware list.
		courseVideoBackAdapter = new BaseQuickAdapter<CourseDetailBean.LiveVideoBack.CourseWares, BaseViewHolder>(R.layout.item_video_back_play, null) {
			@Override
			protected void convert(BaseViewHolder helper, CourseDetailBean.LiveVideoBack.CourseWares item) {
				
				// The creation time is parsed as epoch milliseconds. An empty value leaves the
				// time text unset for that row.
				String createTime = item.getCreatedTime();
				if(!TextUtils.isEmpty(createTime)) {
					final long createTimeLong = Long.parseLong(createTime);
					Date date = new Date(createTimeLong);
					helper.setText(R.id.text_item_video_time, simpleDateFormat24.format(date));
				}
				// Rows are numbered from one. The row at position 2 shows "3." followed by the
				// subject.
				helper.setText(R.id.text_item_video_name, (helper.getPosition() + 1) + "." + item.getSubject());
				helper.setOnClickListener(R.id.rlayout_item_video_back_play, new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The position is read when the click happens. It indexes liveVideoBack's
						// list, which is the same list given to setNewData.
						final int position = helper.getPosition();
						CourseDetailBean.LiveVideoBack.CourseWares courseWares = liveVideoBack.getCoursewares().get(position);

						if(courseWares == null) {
							showToast("failed");
							return;
						}

						// Concatenating with "" turns a null number or subject into "null". The
						// emptiness check below therefore only rejects values that are already
						// empty strings.
						String number = courseWares.getNumber() + "";
						String subject = courseWares.getSubject() + "";
						
						String vodPwd = courseWares.getToken() + "";

						if("".equals(defDomain) || "".equals(number) || "".equals(subject)) {
							showToast("域名、编号和昵称都不能为空哦");
							return;
						}
						initParam.setDomain(defDomain);
						initParam.setNumber(number);

						initParam.setVodPwd(vodPwd);

						// The stored user name is used as nickname, and the courseware subject is
						// the fallback when none is saved.
						String nickName = PreferenceUtils.getPrefString(CourseVideoBackActivity.this, Constant.USERNAME, subject);

						initParam.setNickName(nickName);
						initParam.setServiceType(serviceType);

						vodSite.getVodObject(initParam);
						// The listener captures this row's courseWares, so the result is tied to
						// the row that was tapped.
						vodSite.setVodListener(new VodSite.OnVodListener() {

							@Override
							public void onVodObject(final String memo) {
								// The memo from VodSite is stored as the courseware id before the
								// courseware is handed to VideoPlayActivity.
								courseWares.setId(memo);
								mHandler.sendMessage(mHandler.obtainMessage(RESULT.ON_GET_VODOBJ, courseWares));

							}

							@Override
							public void onVodErr(final int errCode) {
								// The error text is shown through runOnUiThread because the toast
								// needs the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// getErrMsg returns "" for codes it does not map, and then
										// no toast is shown.
										String errMsg = getErrMsg(errCode);
										if (!"".equals(errMsg)) {
											showToast(errMsg);
										}
									}
								});
							}

							// Details and chat or Q&A history are not used by this screen, so
							// these callbacks do nothing.
							@Override
							public void onVodDetail(final VodObject vodObjectDetail) {

							}

							@Override
							public void onChatHistory(String s, List<ChatMsg> list,int i,boolean b) {
							}

							@Override
							public void onQaHistory(String s, List<QAMsg> list,int i,boolean b) {
							}
						});
					}
				});
			}
		};
		
		courseVideoBackAdapter.setNewData(liveVideoBack.getCoursewares());
		recyclerView.setVisibility(View.VISIBLE);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(courseVideoBackAdapter);
	}

	/**
	 * Only the back image is handled, and it closes the screen. Any other id falls to the empty
	 * default.
	 */
	@OnClick({R.id.img_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				break;
			default:
				break;
		}
	}


	/**
	 * Created during construction without an explicit looper, so it runs on the thread that built
	 * the activity. onVodObject uses it to start the player there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RESULT.ON_GET_VODOBJ:
					// The message object is the courseware that onVodObject posted, with its id
					// already replaced by the memo.
					CourseDetailBean.LiveVideoBack.CourseWares courseWares = (CourseDetailBean.LiveVideoBack.CourseWares) msg.obj;
					//跳转点播播放
					Bundle bundle = new Bundle();
					// VideoPlayActivity reads the courseware under "key_info".
					bundle.putSerializable("key_info", courseWares);
					// IntentUtils receives the bundle so the courseware travels to
					// VideoPlayActivity.
					IntentUtils.startActivity(CourseVideoBackActivity.this, VideoPlayActivity.class, bundle);
					break;
				default:

			}
		}
	};

	public interface RESULT {
		/**
		 * The what code shared by onVodObject and mHandler. No other message code is handled.
		 */
		int ON_GET_VODOBJ = 100;
	}

	/**
	 * Maps a VodSite error code to the text to show. The -201 case and codes 14 to 18 are matched
	 * as literals, and any other unlisted code gives "".
	 */
	private String getErrMsg(int errCode) {
		String errMsg = "";
		switch (errCode) {
			case -201:
				errMsg = "请先调用getVodObject";
				break;

			case CommonErrCode.ERR_DOMAIN:
				errMsg = "domain 不正确";
				break;

			case CommonErrCode.ERR_TIME_OUT:
				errMsg = "超时";
				break;

			case CommonErrCode.ERR_SERVICE:
				errMsg = "请检查填写的serviceType";
				break;

			case CommonErrCode.ERR_DATA_TIMEOUT:
				errMsg = "数据过期";
				break;

			case CommonErrCode.ERR_UN_NET:
				errMsg = "无网络请检查网络连接";
				break;

			case CommonErrCode.ERR_SITE_UNUSED:
				errMsg = "站点不可用";
				break;

			case CommonErrCode.ERR_PARAM:
				errMsg = "请检查参数";
				break;

			case 14:
				errMsg = "调用getVodObject失败";
				break;

			case 15:
				errMsg = "点播编号不存在或点播不存在";
				break;

			case 16:
				errMsg = "点播密码错误";
				break;

			case 17:
				errMsg = "登录帐号或登录密码错误";
				break;

			case 18:
				errMsg = "不支持移动设备";
				break;

			default:
				break;
		}

		return errMsg;
	}

	/**
	 * Negative common error codes. ERR_UNKNOWN, ERR_THIRD_CERTIFICATION_AUTHORITY,
	 * ERR_UN_CONNECTED and ERR_JSON_ERROR have no case in getErrMsg, so they produce no toast.
	 */
	public interface CommonErrCode {
		/** 超时 */
		int ERR_TIME_OUT = -101;
		/** 其它错误 */
		int ERR_UNKNOWN = -102;
		/** 站点不可用 */
		int ERR_SITE_UNUSED = -103;

		/** 无网络情况 */
		int ERR_UN_NET = -104;

		/** 数据过期 */
		int ERR_DATA_TIMEOUT = -105;

		/** 填了不存在的service类型 */
		int ERR_SERVICE = -106;

		/** 请检查参数 */
		int ERR_PARAM = -107;
		/** 第三方认证 */
		int ERR_THIRD_CERTIFICATION_AUTHORITY = -108;
		/**
		 * ERR_UN_CONNECTED falls to getErrMsg's default and yields an empty message.
		 */
		int ERR_UN_CONNECTED = -109;
		/** domain 不正确 */
		int ERR_DOMAIN = -100;
		/** json数据错误 */
		int ERR_JSON_ERROR = -1;
	}
}
