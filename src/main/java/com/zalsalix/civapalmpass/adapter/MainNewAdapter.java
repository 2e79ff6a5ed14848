/*
 * Drives a fixed five-row home screen list: an image banner, a four-column category grid, a paged
 * live course carousel, an online sign-up grid and a bottom recommendation grid. The row position
 * alone picks the row type, and onBindViewHolder hands each row holder its slice of the
 * HomeInfoBean or of the live course list given to the constructor. Banner and recommendation taps
 * go through gotoWhere, which picks a target screen from the item's config key and value. The live
 * carousel auto-advances through a TimerTask on the adapter's Timer, which posts page numbers to a
 * LiveHandler created on the binding thread. The host calls onDestroy to stop that timer.
 */
package com.zalsalix.civapalmpass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.CourseLiveBean;
import com.zalsalix.civapalmpass.bean.HomeInfoBean;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.cclib.utils.BaseUtils;
import com.zalsalix.civapalmpass.utils.GlideImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes equal the row positions they occupy: getItemViewType maps position 0 to
     * TYPE_BANNER and so on up to position 4 and TYPE_RECOMMEND.
     */
    public static final int TYPE_BANNER = 0;//banner
    public static final int TYPE_CATEGORY = 1;//category
    public static final int TYPE_LIVE = 2;//live_broad_cast
    public static final int TYPE_SIGNUP = 3;//online_sign_up
    public static final int TYPE_RECOMMEND = 4;//bottom_recommend
    /**
     * Message code that LiveHandler reads as a request to move the live pager to the page number
     * held in arg1.
     */
    private static final int UPTATE_VIEWPAGER = 0;

    private Context context;
    private HomeInfoBean homeInfoBean;
    private List<CourseLiveBean> courseLiveBeanList;
    /**
     * Holds the type computed by the latest getItemViewType call, so it reflects whichever
     * position was queried last.
     */
    public int currentType = 0;
    /**
     * The live carousel's current auto-advance task, kept at adapter level so a rebind and
     * onDestroy can both cancel it.
     */
    private TimerTask timerTask;
    /**
     * One Timer, and so one background thread, per adapter; every live task scheduled by
     * LiveViewHolder runs on it.
     */
    private Timer timer = new Timer();
    /**
     * Image URL list reused across banner binds: it is cleared and refilled rather than replaced.
     */
    private List<String> bannerImgs;
    /**
     * Read by CategoryViewHolder.setData: 1 refreshes the existing menu adapter, and any other
     * value builds a new one.
     */
    private int type = 0;

    /**
     * The bean and list are kept as given and read at bind time; nothing is copied here.
     */
    public MainNewAdapter(Context context, HomeInfoBean homeInfoBean, List<CourseLiveBean> courseLiveBeans) {
        this.context = context;
        this.homeInfoBean = homeInfoBean;
        this.courseLiveBeanList = courseLiveBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                View viewBanner = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_banner_layout, viewGroup, false);
                return new BannerViewHolder(viewBanner);
            case TYPE_CATEGORY:
                View viewCategory = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_category_layout, viewGroup, false);
                return new CategoryViewHolder(viewCategory);
            case TYPE_LIVE:
                View viewLive = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_live_layout, viewGroup, false);
                return new LiveViewHolder(viewLive);
            case TYPE_SIGNUP:
                View viewSign = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_recommend_layout, viewGroup, false);
                return new SignUpViewHolder(viewSign);
            case TYPE_RECOMMEND:
                View viewRe = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_recommend_layout, viewGroup, false);
                return new RecommendViewHolder(viewRe);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                currentType = TYPE_BANNER;
                break;
            case 1:
                currentType = TYPE_CATEGORY;
                break;
            case 2:
                currentType = TYPE_LIVE;
                break;
            case 3:
                currentType = TYPE_SIGNUP;
                break;
            case 4:
                currentType = TYPE_RECOMMEND;
                break;
        }
        return currentType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_BANNER) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
            bannerViewHolder.setData(homeInfoBean.getBanner());
        } else if (getItemViewType(position) == TYPE_CATEGORY) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            categoryViewHolder.setData(homeInfoBean.getHblist());
        } else if (getItemViewType(position) == TYPE_LIVE) {
            LiveViewHolder liveViewHolder = (LiveViewHolder) viewHolder;
            liveViewHolder.setData(courseLiveBeanList);
        } else if (getItemViewType(position) == TYPE_SIGNUP) {
            SignUpViewHolder signUpViewHolder = (SignUpViewHolder) viewHolder;
            signUpViewHolder.setData(homeInfoBean.getOnlineEnlist());
        } else if (getItemViewType(position) == TYPE_RECOMMEND) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) viewHolder;
            // The recommendation row takes its items from the task info's bottom banner list, and
            // RecommendViewHolder reads its column count from the same task info.
            recommendViewHolder.setData(homeInfoBean.getTaskInfo().getBottomBanner());
        }
    }

    /**
     * Cancels the live section's task and ends the adapter's timer thread.
     */
    public void onDestroy() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        // After cancel the Timer thread ends and the Timer accepts no new tasks; a later schedule
        // call throws IllegalStateException.
        timer.cancel();
    }

    /**
     * Opens the target of a banner or recommendation item. A value containing the substring "http"
     * always opens the web view with the value as load_url, whatever the key. Otherwise the key
     * chooses between the course detail screen, which gets the value as course_id, and three web
     * view variants that pass the value as taskId and differ only in web_from: absent, "news" or
     * "email". Example: key "banner_in_3_1" with value "42" opens CourseNewDetailActivity with
     * course_id "42".
     */
    private void gotoWhere(String where ,  HomeInfoBean.BannerBean data){
        if(data.getValue().contains("http")){
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("web_from", "out");
            intent.putExtra("load_url", data.getValue());
            intent.putExtra("course_bean",data);
            context.startActivity(intent);
        }else {
            // The "banner_in_1_*" and "banner_in_3_*" keys are handled identically. Any unknown
            // or missing key falls back to loading the value as a URL.
            switch (where == null ? "" : where
            ){
                case "banner_in_1_1":
                case "banner_in_3_1":
                    Intent intent = new Intent(context, CourseNewDetailActivity.class);
                    intent.putExtra("course_id", data.getValue());
                    context.startActivity(intent);
                    break;
                case "banner_in_1_2":
                case "banner_in_3_2":
                    Intent intentNews = new Intent(context, com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity.class);
                    intentNews.putExtra("taskId", data.getValue());
                    intentNews.putExtra("course_bean", data);
                    context.startActivity(intentNews);
                    break;
                case "banner_in_1_3":
                case "banner_in_3_3":
                    Intent intentActivity = new Intent(context, com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity.class);
                    intentActivity.putExtra("taskId", data.getValue());
                    intentActivity.putExtra("web_from", "news");
                    intentActivity.putExtra("course_bean", data);
                    context.startActivity(intentActivity);
                    break;
                case "banner_in_1_4":
                case "banner_in_3_4":
                    Intent intentEmail = new Intent(context, com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity.class);
                    intentEmail.putExtra("taskId", data.getValue());
                    intentEmail.putExtra("web_from", "email");
                    intentEmail.putExtra("course_bean", data);
                    context.startActivity(intentEmail);
                    break;
                default:
                    Intent intentUrl = new Intent(context, com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity.class);
                    intentUrl.putExtra("web_from", "out");
                    intentUrl.putExtra("load_url", data.getValue());
                    intentUrl.putExtra("course_bean",data);
                    context.startActivity(intentUrl);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every row is always present; each holder decides how to render its data when that data
        // is missing or empty.
        return 5;
    }

    //banner
    class BannerViewHolder extends RecyclerView.ViewHolder {
        public Banner bannerLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.banner_main_layout);
        }

        /**
         * Registers the click handler, copies each item's image URL into bannerImgs and starts
         * autoplay; with null or empty data the banner view is hidden instead.
         */
        public void setData(final List<HomeInfoBean.BannerBean> data) {
            if (data != null && data.size() > 0) {
                bannerLayout.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // && binds tighter than ||, so an item counts as navigable when its value
                        // is non-empty, or when its config key is non-empty and its value is
                        // non-null. For example, key "" with value "12" passes and reaches
                        // gotoWhere's default branch.
                        boolean isUser = !TextUtils.isEmpty(data.get(position).getBannerConfig()) && data.get(position).getValue() != null || !TextUtils.isEmpty(data.get(position).getValue());
                        if (isUser) {
                            gotoWhere(data.get(position).getBannerConfig(), data.get(position));
                        } else {
                            // Items with nothing to open show a short toast instead of navigating.
                            ToastUtils.show(context, "新模块开发中...", Toast.LENGTH_SHORT);
                        }
                    }
                });
                if (bannerImgs == null) {
                    bannerImgs = new ArrayList<>();
                } else {
                    bannerImgs.clear();
                }
                // Image order matches data order, so the click position indexes data directly.
                for (int i = 0; i < data.size(); i++) {
                    bannerImgs.add(data.get(i).getImg());
                }
                bannerLayout.setImages(bannerImgs);
                bannerLayout.setBannerStyle(1);
                bannerLayout.setImageLoader(new GlideImageLoader());
                bannerLayout.isAutoPlay(true);
                // With autoplay on, slides change every 2000 ms.
                bannerLayout.setDelayTime(2000);
                bannerLayout.setIndicatorGravity(6);
                bannerLayout.start();
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    //level_category
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerViewMenu;
        /**
         * Kept on the holder so that a later bind with type 1 can swap data into it instead of
         * rebuilding it.
         */
        private BaseQuickAdapter<HomeInfoBean.HblistBean, BaseViewHolder> menuAdapter;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            recyclerViewMenu = itemView.findViewById(R.id.menu_rv_main);
        }

        /**
         * With type 1 the existing menuAdapter receives the new list. Otherwise a fresh adapter
         * and a four-column GridLayoutManager replace whatever the inner RecyclerView had.
         */
        public void setData(List<HomeInfoBean.HblistBean> menuList) {
            List<HomeInfoBean.HblistBean> data = new ArrayList<>();
            if (1 == type) {
                menuAdapter.setNewData(menuList);
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter = new BaseQuickAdapter<HomeInfoBean.HblistBean, BaseViewHolder>(R.layout.item_civa_support_menu_rv, menuList) {
                    @Override
                    protected void convert(final BaseViewHolder helper, final HomeInfoBean.HblistBean item) {
                        helper.setText(R.id.menu_name, item.getName());
                        ImageView imageView = helper.getView(R.id.menu_pic);
                        Glide.with(context).load(item.getImg()).into(imageView);
                        helper.setOnClickListener(R.id.menu_roof, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The value is looked up by adapter position in homeInfoBean's
                                // list rather than taken from item, so that list must match the
                                // one the menu adapter shows. Example: tapping the third cell
                                // sends getHblist().get(2).getValue() as from_type.
                                String fromType = homeInfoBean.getHblist().get(helper.getAdapterPosition()).getValue();
                                Bundle bundle = new Bundle();
                                // The "" + concatenation turns a null name or value into the text
                                // "null" rather than a null extra.
                                bundle.putString("top_title", "" + item.getName());
                                bundle.putString("from_type", "" + fromType);
                                // The cast requires the adapter's context to be an Activity.
                                IntentUtils.startActivity((Activity) context, CourseNewActivity.class, bundle);
                            }
                        });
                        // Marks the cell holder as not recyclable, so the menu RecyclerView does
                        // not reuse it for other positions.
                        helper.setIsRecyclable(false);
                    }
                };
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                recyclerViewMenu.setLayoutManager(layoutManager);
                recyclerViewMenu.setAdapter(menuAdapter);
            }
        }
    }

    //live_broadcast
    class LiveViewHolder extends RecyclerView.ViewHolder {
        /**
         * Carries the timer's page requests to the binding thread; it is rebuilt on every bind
         * around the current pager.
         */
        private LiveHandler mHandler;
        private ViewPager viewpagerLiveBroadcast;
        private TextView textLiveType;
        private RelativeLayout rlayoutItemLiveDefault;
        /**
         * Index of the page last selected. onPageSelected writes it on the main thread, and the
         * timer task reads and wraps it on the Timer thread.
         */
        private int autoCurrIndex = 0;

        public LiveViewHolder(View itemView) {
            super(itemView);
            viewpagerLiveBroadcast = itemView.findViewById(R.id.viewpager_live_broadcast);
            textLiveType = itemView.findViewById(R.id.txtv_live_state_type);
            rlayoutItemLiveDefault = itemView.findViewById(R.id.rlayout_item_live_broadcast);
        }

        /**
         * Builds one page view per live course, installs the pages in the pager with a "k/N"
         * status label, then schedules auto-advance; with null or empty data it shows the default
         * placeholder instead.
         */
        public void setData(final List<CourseLiveBean> liveCourseBeanList) {
            final List<View> viewLiveList = new ArrayList<>();
            if (liveCourseBeanList != null && liveCourseBeanList.size() > 0) {
                //显示
                viewpagerLiveBroadcast.setVisibility(View.VISIBLE);
                rlayoutItemLiveDefault.setVisibility(View.GONE);
                if (liveCourseBeanList.size() > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String beginTime = liveCourseBeanList.get(0).getBeginDate();
                    // The label starts at page 1 and uses the first course's begin date. When
                    // compareDate of the current time, formatted as yyyy-MM-dd HH:mm:ss, against
                    // that date returns zero or more, the started text and color c_f5733e apply;
                    // otherwise the upcoming text and color c_77e6a2 apply.
                    if (BaseUtils.compareDate(formatter.format(new Date()), beginTime) >= 0) {//正在直播
                        textLiveType.setText("正在直播1/" + liveCourseBeanList.size());
                        textLiveType.setTextColor(context.getResources().getColor(R.color.c_f5733e));
                    } else {//即将直播
                        textLiveType.setText("即将直播1/" + liveCourseBeanList.size());
                        textLiveType.setTextColor(context.getResources().getColor(R.color.c_77e6a2));
                    }
                }
                for (int i = 0; i < liveCourseBeanList.size(); i++) {
                    // Inflated with a null parent, so the layout params of the page layout's root
                    // are not applied at this step.
                    View pageView = LayoutInflater.from(context).inflate(R.layout.item_live_broadcast_layout, null);
                    TextView textLiveTitle = pageView.findViewById(R.id.text_live_title);
                    TextView textLiveContent = pageView.findViewById(R.id.text_live_content);
                    final CourseLiveBean courseLiveBean = liveCourseBeanList.get(i);
                    //去掉课程名中的标签字符和空白
                    textLiveTitle.setText("" + courseLiveBean.getCourseName().replaceAll(" ", "")
                            .replaceAll("<p>", "")
                            .replaceAll("</p>", "")
                            .replaceAll("<", "")
                            .replaceAll(">", "")
                            .replaceAll("\\r", "")
                            .replaceAll("\\n", "")
                            .replaceAll("\\t", ""));
                    textLiveContent.setText("" + courseLiveBean.getCourseSimpleDesc());
                    pageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundleLive = new Bundle();
                            // The whole course bean is passed here, whereas the banner path passes
                            // only a course_id.
                            bundleLive.putSerializable("index_live_course_detail", courseLiveBean);
                            IntentUtils.startActivity((Activity) context, CourseNewDetailActivity.class, bundleLive);
                        }
                    });
                    viewLiveList.add(pageView);
                }
                // Clears page views left from an earlier bind before the new adapter is set.
                viewpagerLiveBroadcast.removeAllViews();//清空
                LiveBroadcastViewPagerAdapter liveBroadcastViewPagerAdapter = new LiveBroadcastViewPagerAdapter(context, viewLiveList);
                viewpagerLiveBroadcast.setAdapter(liveBroadcastViewPagerAdapter);
                viewpagerLiveBroadcast.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//当前状态为正在和即将，textView显示信息
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String beginTime = liveCourseBeanList.get(position).getBeginDate();
                        if (BaseUtils.compareDate(formatter.format(new Date()), beginTime) >= 0) {//正在直播
                            textLiveType.setText("正在直播" + (position + 1) + "/" + liveCourseBeanList.size());
                            textLiveType.setTextColor(context.getResources().getColor(R.color.c_f5733e));
                        } else {//即将直播
                            textLiveType.setText("即将直播" + (position + 1) + "/" + liveCourseBeanList.size());
                            textLiveType.setTextColor(context.getResources().getColor(R.color.c_77e6a2));
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the timer in step with manual swipes, so the next tick advances
                        // from the page the user chose.
                        autoCurrIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                viewpagerLiveBroadcast.setCurrentItem(0);
                // A new handler on each bind holds only a weak reference to this pager.
                mHandler = new LiveHandler(viewpagerLiveBroadcast);
                // The previous bind's task stops, so only one task advances the pager.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = UPTATE_VIEWPAGER;
                        // Wraps at the last page: with three pages, index 2 becomes -1, arg1
                        // becomes 0 and LiveHandler jumps back to page 0 without animation, while
                        // index 0 gives arg1 1 and a smooth scroll. With a single page every tick
                        // sends 0.
                        if (autoCurrIndex == (viewLiveList.size() - 1)) {
                            autoCurrIndex = -1;
                        }
                        message.arg1 = autoCurrIndex + 1;
                        // sendMessage hands the page change to the handler's thread, because
                        // ViewPager must be changed on the thread that created it.
                        mHandler.sendMessage(message);
                    }
                };
                // Runs first after 5000 ms and then every 5000 ms on the adapter's Timer thread.
                timer.schedule(timerTask, 5000, 5000);
            } else {
                //隐藏直播列表
                viewpagerLiveBroadcast.setVisibility(View.GONE);
                rlayoutItemLiveDefault.setVisibility(View.VISIBLE);
                // Finds the title and content views by the page layout's IDs inside this row's own
                // placeholder layout.
                TextView textLiveTitle = itemView.findViewById(R.id.text_live_title);
                TextView textLiveContent = itemView.findViewById(R.id.text_live_content);
                textLiveType.setText("暂无直播");
                textLiveType.setTextColor(context.getResources().getColor(R.color.c_A0C0D2));
                textLiveTitle.setText("暂无直播");
                textLiveContent.setText("很抱歉，当前没有可以观看的直播内容");
            }
        }
    }

    /**
     * @describe 底部控件
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerViewSupport;
        private TextView textSupportTitle;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            textSupportTitle = itemView.findViewById(R.id.text_item_civa_support_title);
            recyclerViewSupport = itemView.findViewById(R.id.civa_support_rv_main);
        }

        /**
         * Fills the grid with one cell per bottom-banner item, using the task info's column count;
         * with null or empty data the grid is left as it was.
         */
        public void setData(final List<HomeInfoBean.BannerBean> data) {
            textSupportTitle.setText("Civa推荐");
            if (data != null && data.size() > 0) {
                BaseQuickAdapter<HomeInfoBean.BannerBean, BaseViewHolder> homeBottomAdapter = new BaseQuickAdapter<HomeInfoBean.BannerBean, BaseViewHolder>(R.layout.item_civa_support_rv, data) {
                    @Override
                    protected void convert(final BaseViewHolder helper, final HomeInfoBean.BannerBean item) {
                        helper.setText(R.id.title_tv, item.getName());
                        ImageView picIv = helper.getView(R.id.pic_iv);
                        GlideUtils.loadPlaceImage(context, item.getImg(), picIv, R.drawable.master_all_default, R.drawable.master_all_default);
                        picIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the top banner, a cell here needs both a non-empty config
                                // key and a non-empty value before gotoWhere is called.
                                boolean isUser = !TextUtils.isEmpty(item.getBannerConfig()) && !TextUtils.isEmpty(item.getValue());
                                if(isUser){
                                    gotoWhere(item.getBannerConfig(), item);
                                }else {
                                    ToastUtils.show(context, "新模块开发中...", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                };
                // GridLayoutManager requires a span count of at least 1, so getColCnt must return
                // a positive value.
                recyclerViewSupport.setLayoutManager(new GridLayoutManager(context, homeInfoBean.getTaskInfo().getColCnt()));
                recyclerViewSupport.setAdapter(homeBottomAdapter);
                homeBottomAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * @describe 在线报名
     */
    class SignUpViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerViewSupport;
        private TextView textSupportTitle;

        public SignUpViewHolder(View itemView) {
            super(itemView);
            textSupportTitle = itemView.findViewById(R.id.text_item_civa_support_title);
            recyclerViewSupport = itemView.findViewById(R.id.civa_support_rv_main);
            // The more icon is wired once per holder in the constructor rather than on each bind,
            // and it opens the offline class web view with no course bean.
            ImageView iVMore = itemView.findViewById(R.id.iv_more);
            iVMore.setVisibility(View.VISIBLE);
            iVMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity.class);
                    intent.putExtra("web_from", "offlineClass");
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Lays the sign-up items out in a fixed two-column grid; tapping an item's picture passes
         * that item as course_bean.
         */
        public void setData(final List<HomeInfoBean.SignUpBean> data) {
            textSupportTitle.setText("在线报名");
            if (data != null && data.size() > 0) {
                BaseQuickAdapter<HomeInfoBean.SignUpBean, BaseViewHolder> homeBottomAdapter = new BaseQuickAdapter<HomeInfoBean.SignUpBean, BaseViewHolder>(R.layout.item_home_sign, data) {
                    @Override
                    protected void convert(final BaseViewHolder helper, final HomeInfoBean.SignUpBean item) {
                        helper.setText(R.id.title_tv, item.getName());
                        ImageView picIv = helper.getView(R.id.pic_iv);
                        // Sign-up items read their image from getPic rather than getImg.
                        GlideUtils.loadPlaceImage(context, item.getPic(), picIv, R.drawable.master_all_default, R.drawable.master_all_default);
                        picIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity.class);
                                intent.putExtra("web_from", "offlineClass");
                                intent.putExtra("course_bean", item);
                                context.startActivity(intent);
                            }
                        });
                    }
                };
                recyclerViewSupport.setLayoutManager(new GridLayoutManager(context, 2));
                recyclerViewSupport.setAdapter(homeBottomAdapter);
                homeBottomAdapter.notifyDataSetChanged();
            }

        }

    }

    //持有ViewPager的弱引用，按消息切换页面
    static class LiveHandler extends Handler {
        /**
         * Static nested class plus a weak pager reference: queued messages keep neither the
         * adapter nor the pager alive.
         */
        private WeakReference<ViewPager> mViewPager;

        LiveHandler(ViewPager viewPager) {
            mViewPager = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPTATE_VIEWPAGER:
                    if (msg.arg1 != 0) {
                        if (mViewPager.get() != null) {
                            mViewPager.get().setCurrentItem(msg.arg1);
                        }
                    } else {
                        if (mViewPager.get() != null) {
                            mViewPager.get().setCurrentItem(msg.arg1, false);
                        }
                    }
                    break;
            }
        }

    }
}
