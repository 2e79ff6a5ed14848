/*
 * Shows the home feed in a RecyclerView built from two parallel requests, home info and recent
 * live courses, whose results are kept in fields so either callback can rebuild the adapter;
 * swipe-to-refresh repeats both. Scrolling fades the title bar and search box in as the second
 * list item nears the top. When no poster was shown on today's day of month, it fetches one,
 * downloads its image when it differs from the saved one, and shows it in a modal dialog that dims
 * the activity window. Bound views and the EventBus subscription both last from onCreateView to
 * onDestroyView.
 */
package com.zalsalix.civapalmpass.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.MainNewAdapter;
import com.zalsalix.civapalmpass.bean.CourseLiveBean;
import com.zalsalix.civapalmpass.bean.HomeInfoBean;
import com.zalsalix.civapalmpass.bean.MessageBean;
import com.zalsalix.civapalmpass.bean.PosterBean;
import com.zalsalix.civapalmpass.net.DownloadListener;
import com.zalsalix.civapalmpass.net.DownloadUtils;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.ui.mine.MyMessageOneActivity;
import com.zalsalix.civapalmpass.ui.search.SearchActivity;
import com.zalsalix.civapalmpass.ui.signin.SignInActivity;
import com.zalsalix.civapalmpass.utils.StatusBarCompat;
import com.zalsalix.civapalmpass.utils.UserInfoUtils;
import com.zalsalix.civapalmpass.view.NewCommonDialog;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新首页
 */
public class MainNewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MainNewFragment";
    /**
     * Root view from onCreateView, kept so showImageDialog can post work through it.
     */
    private View view;
    private Unbinder bind;


    /**
     * Rebuilt from scratch each time either request returns; onDestroyView calls its onDestroy.
     */
    private MainNewAdapter mainNewAdapter;

    /**
     * Feed list; null after unbind, so late request callbacks check it before use.
     */
    @BindView(R.id.recycleview_main)
    RecyclerView recycleView;

    /**
     * Pull-to-refresh container; its spinner is started in onViewCreated and stopped only by
     * initData's callbacks.
     */
    @BindView(R.id.swipe_refresh_main)
    SwipeRefreshLayout swipeRefreshMain;

    /**
     * Title bar whose background alpha the scroll listener moves between transparent and opaque.
     */
    @BindView(R.id.home_layout_title)
    LinearLayout mTitleLayout;

    @BindView(R.id.layout_search)
    RelativeLayout mSearchLayout;

    /**
     * Unread-message dot, hidden by updateRedView when a MessageBean event arrives.
     */
    @BindView(R.id.red_circle)
    public View redView;

    /**
     * Spacer given the status bar's height in onViewCreated.
     */
    @BindView(R.id.status_view)
    View mStatusView;

    /**
     * Created in onViewCreated, set up again in onHiddenChanged and destroyed in onDestroyView.
     */
    protected ImmersionBar mImmersionBar;

    /**
     * Results of the two parallel requests, shared so whichever callback runs second can build the
     * adapter with both; homeInfoBean stays set across refreshes.
     */
    private List<CourseLiveBean> courseLiveBeanList;
    private HomeInfoBean homeInfoBean;

    /**
     * Created once and reused; the scroll listener reads positions from it, so it must be the
     * manager set on recycleView, which initData does.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Held in a field so the dialog's own click listeners can dismiss it.
     */
    private NewCommonDialog newCommonDialog;
    /**
     * Used both as the preference key for the last shown poster and as the cache subdirectory
     * name.
     */
    public static final String POSTER = "poster";
    /**
     * Preference key holding the day of month, 1 to 31, on which a poster was last shown; 0 is the
     * default when nothing is saved.
     */
    public static final String POSTER_DAY = "poster_day";
    /**
     * A single file name, so each download overwrites the previous poster image.
     */
    public static final String POSTER_NAME = "poster.png";

    /**
     * No arguments bundle is set; the fragment takes no parameters.
     */
    public static MainNewFragment newInstance() {
        return new MainNewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_main_new, container, false);
        // Fills the @BindView fields and attaches the click handlers; every view access below
        // depends on this having run.
        bind = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so updateRedView only runs while
        // redView is bound.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar setup with keyboard handling on; onHiddenChanged repeats the same calls.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();

        // The spinner shows at once because getData starts a load below; initData's callbacks turn
        // it off.
        swipeRefreshMain.setRefreshing(true);

        swipeRefreshMain.setOnRefreshListener(this);

        swipeRefreshMain.setColorSchemeColors(
                getActivity().getResources().getColor(R.color.colorPrimary));

        // Posted to the title's message queue rather than run inline; sets the start state of a
        // fully transparent title and a search box at alpha 178, about 70% of 255.
        mTitleLayout.post(new Runnable() {
            @Override
            public void run() {
                // Pixel height of the status bar, given to the spacer so the title sits below it.
                int statusHeight = StatusBarCompat.getStatusBarDimensionSize(getResources());
                LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) mStatusView.getLayoutParams();
                statusParams.height = statusHeight;
                mStatusView.setLayoutParams(statusParams);
                Drawable drawable = mTitleLayout.getBackground();
                // mutate() gives this view its own drawable state, so changing alpha does not
                // alter other views sharing the same resource.
                drawable.mutate().setAlpha(0);
                mTitleLayout.setBackground(drawable);

                Drawable searchDrawable = mSearchLayout.getBackground();
                searchDrawable.mutate().setAlpha(178);
                mSearchLayout.setBackground(searchDrawable);
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity());

        // 170dp in pixels, the distance over which the title fades; at density 3.0 this is 510.
        float dip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics());
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These three values are read only for the debug log below.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Position 1 is the second feed item; its top edge drives the fade. It is null
                // when that item is not laid out, for example once scrolled well past it.
                View topView = linearLayoutManager.findViewByPosition(1);
                if (topView != null) {
                    int distance = topView.getTop();
                    if (distance > 0) {
                        // Distance from the top as a fraction of dip, scaled to 255. With dip 510
                        // and distance 255, fadeLeft is 127.5 and the title alpha is 255 - 127 =
                        // 128, so the title grows more opaque as the item rises.
                        float fadeLeft = (float) distance / dip * 255;
                        Log.d(TAG, "第一个可见->" + firstVisibleItem + ",最后一个可见->" + lastVisibleItem + ",总数->" + totalItemCount +
                                ",dy->" + dy + ",dip->" + dip + ",第二个离顶部距离->" + distance + ",百分比->" + fadeLeft);
                        mTitleLayout.getBackground().mutate().setAlpha(255 - (int) fadeLeft);

                        // Integer math: the cast binds before *3/10. With fadeLeft 127, 127*3/10 =
                        // 38, so the search alpha is 217. The search box fades at 30% of the
                        // title's rate.
                        int alpha = 255 - (int) fadeLeft * 3 / 10;//0.3
                        Log.d(TAG, "searchAlpha->" + alpha);
                        mSearchLayout.getBackground().mutate().setAlpha(alpha);

                    } else {
                        // The second item is at or above the top edge, so both backgrounds are
                        // fully opaque.
                        mTitleLayout.getBackground().mutate().setAlpha(255);
                        mSearchLayout.getBackground().mutate().setAlpha(255);
                    }
                } else {
                    // The second item is not laid out, which is treated like scrolling past it:
                    // both opaque.
                    mTitleLayout.getBackground().mutate().setAlpha(255);
                    mSearchLayout.getBackground().mutate().setAlpha(255);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only logs the scroll state; nothing visual changes.
                Log.d(TAG, "dx->" + newState);
            }
        });
        getData();

        // Only the day of month is stored and compared: saved 12 with today 12 skips the request,
        // saved 12 with today 13 makes it.
        int day = PreferenceUtils.getPrefInt(getContext(), POSTER_DAY, 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (day == 0 || today != day) {
            getPosterImage();
        }
    }

    /**
     * An equal saved poster is shown directly; a new one is downloaded first and shown when the
     * download finishes.
     */
    private void getPosterImage() {
        RequestUtils.createApi()
                .getPoster(new RequestBody(getContext()))
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<PosterBean>() {
                    @Override
                    protected void onSuccess(PosterBean posterBean) {
                        // An empty image URL means there is no poster to show; nor is one fetched
                        // once the fragment has left its activity.
                        if (getContext() != null && !"".equals(posterBean.getImgUrl())) {
                            // Last poster that was actually shown, saved in showImageDialog;
                            // anything that is not a PosterBean counts as none.
                            Object saved = PreferenceUtils.getPrefObject(POSTER);
                            PosterBean savedPoster = null;
                            if (saved != null && saved instanceof PosterBean) {
                                savedPoster = (PosterBean) saved;
                            }
                            // Relies on PosterBean.equals to decide whether the image must be
                            // fetched again.
                            if (posterBean.equals(savedPoster)) {
                                showImageDialog(posterBean);
                            } else {
                                downloadFile(posterBean);
                            }
                        }
                    }
                });
    }

    /**
     * Downloads the poster image to poster/poster.png in the external cache and shows the dialog
     * only when the download finishes.
     */
    private void downloadFile(final PosterBean posterBean) {
        try {
            // Directory and file are created before the download; an IOException from
            // createNewFile is printed and no download starts.
            File cacheDir = new File(getContext().getExternalCacheDir(), POSTER);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            final File file = new File(cacheDir, POSTER_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            // onStart and onProgress do nothing; only finish and failure have effects.
            DownloadUtils.Companion.getInstance().downloadFile(posterBean.getImgUrl(), file, new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish() {
                    showImageDialog(posterBean);
                }

                @Override
                public void onFailure(@Nullable String error) {
                    // A failed download removes the file and shows nothing; the day is not saved
                    // either, so the next onViewCreated requests the poster again.
                    file.delete();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The poster and today's day are saved here, when the dialog is really shown, so a poster
     * counts as seen only once displayed.
     */
    private void showImageDialog(final PosterBean posterBean) {
        // No context means the fragment has left its activity, so nothing is shown.
        if (getContext() == null || posterBean == null) return;
        // Posted to the root view so the dialog is built from the UI thread's queue, whichever
        // thread the download callback ran on.
        view.post(new Runnable() {
            @Override
            public void run() {
                PreferenceUtils.setPrefObject(POSTER, posterBean);
                PreferenceUtils.setPrefInt(getContext(), POSTER_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // Not cancelable, so only the close icon or a tap on the image dismisses it.
                newCommonDialog = new NewCommonDialog.Companion.Builder(getContext())
                        .setContentView(R.layout.dialog_poster)
                        .setStyle(R.style.PosterAnim)
                        .setCancelable(false)
                        .setOnClick(R.id.iv_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newCommonDialog.dismiss();
                            }
                        })
                        .setOnClick(R.id.iv_bg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newCommonDialog.dismiss();
                                // The poster is dismissed before the target screen starts.
                                gotoDetail(posterBean);
                            }
                        })
                        .setImage(R.id.iv_bg, posterBean.getImgUrl())
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Both close paths go through this listener, so the dimming set
                                // below is undone.
                                setBackgroundAlpha(1.0f);
                            }
                        })
                        .setWidth(1.0f)
                        .create();
                newCommonDialog.show();
                // Dims the activity window behind the dialog to half opacity.
                setBackgroundAlpha(0.5f);
            }
        });
    }

    /**
     * Picks the target from courseAttribute: "0" shows a toast and opens nothing, "1" opens course
     * detail with course_id, "2" to "4" open the web view with taskId and the poster as
     * course_bean (web_from "news" for "3", "email" for "4"), "5" opens it as offlineClass alone,
     * and "6" passes a SignUpBean copied from the poster.
     */
    private void gotoDetail(PosterBean posterBean) {
        // Stops once detached, since the intent needs the activity as its context.
        if (getActivity() == null) return;
        Intent intent = new Intent();
        switch (posterBean.getCourseAttribute()) {
            case "0":
                ToastUtils.showShort(getContext(), getString(R.string.poster_none));
                return;
            case "1":
                intent.setClass(getActivity(), CourseNewDetailActivity.class);
                intent.putExtra("course_id", posterBean.getCourseId());
                break;
            case "2":
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("taskId", posterBean.getCourseId());
                intent.putExtra("course_bean", posterBean);
                break;
            case "3":
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("taskId", posterBean.getCourseId());
                intent.putExtra("web_from", "news");
                intent.putExtra("course_bean", posterBean);
                break;
            case "4":
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("taskId", posterBean.getCourseId());
                intent.putExtra("web_from", "email");
                intent.putExtra("course_bean", posterBean);
                break;
            case "5":
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("web_from", "offlineClass");
                break;
            case "6":
                HomeInfoBean.SignUpBean signUpBean = new HomeInfoBean.SignUpBean();
                signUpBean.setName(posterBean.getName());
                signUpBean.setCourseSimpleDesc(posterBean.getCourseSimpleDesc());
                signUpBean.setId(posterBean.getCourseId());
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("web_from", "offlineClass");
                intent.putExtra("course_bean", signUpBean);
                break;
        }
        startActivity(intent);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // These are the activity window's attributes, not the dialog's, so the dialog stays opaque
        // while the screen behind fades; 1.0 restores it.
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden; mImmersionBar is null before
        // onViewCreated, hence the check.
        if (!hidden) {
            //不隐藏的时候
            if (mImmersionBar != null) {
                mImmersionBar.keyboardEnable(true)
                        .navigationBarWithKitkatEnable(false)
                        .init();
            }
        }
    }

    private void getData() {
        // Both requests run at the same time. Whichever answers second builds the feed with both.
        new UserInfoUtils(getContext()).initUserDetailInfo();//获取userDetailBean数据
        initLiveCourse();
        initData();
    }

    /**
     * Bound by the ViewBinding class to the sign-in icon, message icon and search box; each opens
     * its own screen.
     */
    @OnClick({R.id.iv_sign, R.id.iv_message, R.id.layout_search})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_sign://签到
                intent.setClass(getActivity(), SignInActivity.class);
                break;
            case R.id.iv_message://消息
                intent.setClass(getContext(), MyMessageOneActivity.class);
                break;
            case R.id.layout_search://搜索
                intent.setClass(getContext(), SearchActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onRefresh() {
        // The swipe gesture reloads both lists; the spinner stops when initData's callback
        // arrives.
        getData();
    }

    @Override
    public void onDestroyView() {
        // The adapter is released before unbind nulls the bound views. Request callbacks arriving
        // later find swipeRefreshMain and recycleView null, which is why they check them.
        super.onDestroyView();
        // Null when no home info arrived before the view was destroyed.
        if (mainNewAdapter != null) {
            mainNewAdapter.onDestroy();
        }
        bind.unbind();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Stores the home info for initLiveCourse and builds the adapter with whatever live-course
     * list is already present, which is null if that request has not answered yet.
     */
    private void initData() {
        RequestUtils.createApi()
                .getHomePageInfo(new RequestBody(getActivity()))
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<HomeInfoBean>() {
                    @Override
                    protected void onSuccess(HomeInfoBean homeInfoBean) {
                        Log.e("CommonsSubscriber", "initData结束");
                        // Nothing is built once the view is gone (recycleView is unbound then).
                        if (homeInfoBean != null && recycleView != null) {
                            MainNewFragment.this.homeInfoBean = homeInfoBean;
                            // Set here so the manager is in place before any adapter is attached,
                            // including one initLiveCourse may build later.
                            recycleView.setLayoutManager(linearLayoutManager);
                            mainNewAdapter = new MainNewAdapter(getActivity(), homeInfoBean, courseLiveBeanList);
                            recycleView.setAdapter(mainNewAdapter);


                        }
                        // The spinner stops on success, failure and error alike, even when the
                        // response was null.
                        if (swipeRefreshMain != null) {
                            swipeRefreshMain.setRefreshing(false);
                        }


                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        if (swipeRefreshMain != null) {
                            swipeRefreshMain.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (swipeRefreshMain != null) {
                            swipeRefreshMain.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 最近直播课程
     */
    private void initLiveCourse() {
        // Has no failure handling, so on error the previous list and adapter remain.
        RequestUtils.createApi().getLatelyTelecast(new RequestBody(getActivity()))
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<List<CourseLiveBean>>() {
                    @Override
                    protected void onSuccess(List<CourseLiveBean> lastLiveCourseBeanList) {
                        courseLiveBeanList = new ArrayList<>();
                        courseLiveBeanList = lastLiveCourseBeanList;
                        // Rebuilds only once initData has stored home info; otherwise initData
                        // picks up this list when it answers. After a refresh the earlier home
                        // info is reused here until the new one arrives.
                        if (homeInfoBean != null && recycleView != null) {
                            mainNewAdapter = new MainNewAdapter(getActivity(), homeInfoBean, courseLiveBeanList);
                            recycleView.setAdapter(mainNewAdapter);
                        }
                        Log.e("CommonsSubscriber", "initLiveCourse结束");
                    }
                });
    }

    /**
     * MAIN thread mode delivers on the UI thread, so redView can be touched; any posted
     * MessageBean hides the dot and resets the shared unread count in MainNewActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRedView(MessageBean messageBean) {
        Log.e(TAG, "全部已读");
        redView.setVisibility(View.INVISIBLE);
        MainNewActivity.msgCount = 0;
    }
}
