/*
 * Shows the wallet screen: account cards in a ViewPager, plus two record tabs (recharge and spent)
 * that each show at most three records fetched from the server. Control runs initView →
 * initUserDetailInfo → UserInfoUtils callback → initData. initData reads the "status" preference
 * and builds either one personal card (account type "4") or two institution cards (types "1" and
 * "2"), then creates both adapters and loads recharge records. payAccountType and flagNum are
 * shared state: a page swipe changes the type, a tab tap changes flagNum, and each change
 * refetches the list for the current pair. A "refresh" string on the EventBus reruns the whole
 * chain; the subscription lasts from onCreate to onDestroy.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.LiveBroadcastViewPagerAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.BuyHistoryBean;
import com.zalsalix.civapalmpass.bean.RechargeBean;
import com.zalsalix.civapalmpass.bean.UserDetailBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.wallet.RechargeWalletActivity;
import com.zalsalix.cclib.utils.BaseUtils;
import com.zalsalix.civapalmpass.utils.UserInfoUtils;
import com.zalsalix.civapalmpass.view.HorizontalTextSeekBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :我的-个人账户
 */
public class PersonAccountActivity extends BaseActivity {
    @BindView(R.id.viewpager_account)
    ViewPager              viewPagerAccount;
    @BindView(R.id.llayout_vp_guide_group)
    LinearLayout           lLayoutGuide;
    @BindView(R.id.text_account_introduce)
    TextView               textIntroduce;
    @BindView(R.id.text_account_more)
    TextView               textAccountMore;
    @BindView(R.id.text_account_name)
    TextView               textAccountName;
    @BindView(R.id.btn_now_recharge)
    Button                 btnNowRecharge;
    @BindView(R.id.recycle_account_recharge_list)
    RecyclerView           recycleRechargeList;
    @BindView(R.id.recycle_account_buy_list)
    RecyclerView           recycleBuyList;
    @BindView(R.id.llayout_account_recharge_list)
    LinearLayout           llayoutRecharge;
    @BindView(R.id.llayout_account_buy_list)
    LinearLayout           llayoutBuy;
    @BindView(R.id.llayout_account_back)
    LinearLayout           llayoutBack;
    @BindView(R.id.imgv_account_back)
    ImageView              imgvBack;
    @BindView(R.id.llayout_recharge_empty)
    LinearLayout           lLayoutRechargeEmpty;
    @BindView(R.id.llayout_buy_empty)
    LinearLayout           llayoutBuyEmpty;
    @BindView(R.id.image_account_top_type_bg)
    ImageView              imageAccountTypeBg;
    @BindView(R.id.text_account_remark_had_spend)
    TextView               textRemarkHadSpend;//已消费
    @BindView(R.id.text_account_remark_recharge)
    TextView               textRemarkRecharge;//充值记录

    /**
     * Read from the "status" preference in initData. Only "1" selects the two-card institution
     * layout; any other value, including the default "0", gives the personal layout.
     */
    private String                                                                      schoolType;//0个人1机构
    /**
     * Created anew on every initData run; getRechargeHistory pushes at most three records into it,
     * so it must exist before a recharge response arrives.
     */
    private BaseQuickAdapter<RechargeBean.RechargeListBean.RechargeRecordListBean, BaseViewHolder>
                                                                                        rechargeAdapter;
    private BaseQuickAdapter<BuyHistoryBean.PayListPageBean.RecordListBean, BaseViewHolder>     buyAdapter;
    private LiveBroadcastViewPagerAdapter                                                       viewPagerAdapter;
    private List<View>                                                                  viewList;//viewpager集合
    private View[]                                                                      guideViews;//底部焦点数组
    /**
     * Stays "-1" until initData sets "1" (institution) or "4" (personal); swiping institution
     * cards then switches it between "1" and "2". It is sent as the pay account in both record
     * requests and passed to the recharge and more-records screens. It also decides whether
     * getRechargeHistory adds a school id.
     */
    private String                                                                      payAccountType="-1";//支付账户类型
    /**
     * Always two decimals and at least one integer digit, with no grouping: 0.5 formats as "0.50"
     * and 1234 as "1234.00".
     */
    private DecimalFormat                                                               df                 =
            new DecimalFormat("#0.00");
    /**
     * Prints only the time of day; the day and month in each row come from the record's own day
     * and month strings.
     */
    private SimpleDateFormat                                                            timeFormat         =
            new SimpleDateFormat("HH:mm:ss");

    /**
     * Written by initData and again by initViewSchool; read for the level label and the level
     * progress bar.
     */
    UserDetailBean.UserInfoBean userInfo;
    private UserDetailBean userDetailBean;
    /**
     * 1 means the recharge tab is shown, 2 the spent tab. Only tab clicks change it; page swipes
     * and the more link read it to pick which list to load or open.
     */
    private int flagNum=1;//选项卡切换


    @Override
    protected int getContentView() {
        return R.layout.activity_person_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The screen is not built here. initData runs only from the UserInfoUtils callback, so it
        // sees user detail that has just been fetched.
        initUserDetailInfo();
    }

    /**
     * Runs on every finishInit callback, including after each "refresh" event. Each run rebuilds
     * the page list, the cards, both adapters and the recharge list from scratch.
     */
    private void initData() {
        viewList = new ArrayList<>();
        // May be null. The institution branch then builds cards without figures, and the personal
        // branch shows a toast instead of a card.
        userDetailBean = APPApplication.getInstance().getUserDetailBean();
        schoolType = PreferenceUtils.getPrefString(this, "status", "0");
        PreferenceUtils.getPrefString(this, "status", "0");
        // Used as the title only in the institution branch; when the preference is missing the
        // title reads "0".
        String orgName = PreferenceUtils.getPrefString(this, Constant.ORGNAME, "0");
        if(userDetailBean!=null)
        userInfo = userDetailBean.getUserInfo();
        // Institution branch. The page listener is attached only after the adapter is set, so no
        // page-selected callback fires for the first card. Its type "1" therefore has to be set
        // here by hand.
        if ("1".equals(schoolType)) {
            textAccountName.setText(orgName);
            // Level "3" gives "（V3）"; an empty level or missing user info gives "（V0）". Tapping
            // this label opens MemberLevelActivity.
            textIntroduce.setText(userInfo!=null?(TextUtils.isEmpty(userInfo.getLevel())?"（V0）":"（V"+userInfo.getLevel()+"）"):"（V0）");
            initViewSchool(userDetailBean);
            imageAccountTypeBg.setBackground(getResources().getDrawable(R.drawable.account_school_bg));
           payAccountType="1";

        } else {
            // Personal branch: fixed title, level label hidden (so its click case is unreachable),
            // a single card and type "4".
            textAccountName.setText("个人钱包");
            textIntroduce.setVisibility(View.GONE);
            initViewPerson(userDetailBean);
            payAccountType="4";

        }

        //充值记录adapter
        rechargeAdapter = new BaseQuickAdapter<RechargeBean.RechargeListBean.RechargeRecordListBean, BaseViewHolder>(R.layout
                .item_account_rv_list) {
            // Binds one recharge record into item_account_rv_list, the same row layout the spent
            // list uses.
            @Override
            protected void convert(BaseViewHolder helper, RechargeBean.RechargeListBean.RechargeRecordListBean item) {
                String orderAmount = "";//充值金额
                // Each call is a regex replace: spaces and the <p> and </p> tags go first, then
                // every leftover '<' and '>' character, then CR, LF and tab characters.
                helper.setText(R.id.text_item_course_name, item.getItemName().replaceAll(" ", "")
                        .replaceAll("<p>", "").replaceAll("</p>", "")
                        .replaceAll("<", "")
                        .replaceAll(">", "")
                        .replaceAll("\\r", "")
                        .replaceAll("\\n", "")
                        .replaceAll("\\t", ""));
                helper.setText(R.id.text_item_course_order_no, "订单号:" + item.getOrderNumber());
                // The amount goes through df and then gets a "+" unless the text already holds
                // one. For example, 12.5 becomes "12.50" and is shown as "+12.50C币".
                orderAmount = df.format(item.getOrderAmount());
                helper.setText(R.id.text_item_course_price, (orderAmount.indexOf("+") > -1 ? orderAmount :
                        "+" + orderAmount)+"C币");
                helper.setText(R.id.text_item_date_day, item.getDay());//day
                String month = item.getMonth();
                // An empty month leaves the month view untouched. Otherwise the month must be a
                // plain integer string, or Integer.parseInt throws NumberFormatException while the
                // row binds.
                if (!TextUtils.isEmpty(month)) {
                    helper.setText(R.id.text_item_date_month,
                            BaseUtils.getMonthEnglish(Integer.parseInt(month)).toUpperCase());
                }
                // Appending "" never yields an empty string, so the zero check decides visibility.
                // A value of 0 hides the time; any other value is formatted by SimpleDateFormat as
                // epoch milliseconds in the device time zone.
                if (TextUtils.isEmpty(item.getUpdateDate() + "") || item.getUpdateDate() == 0)
                    helper.setVisible(R.id.text_item_course_time, false);
                else
                    helper.setVisible(R.id.text_item_course_time, true).setText(R.id.text_item_course_time,
                            timeFormat.format(item.getUpdateDate()));
            }
        };

        //消费记录adapter
        buyAdapter = new BaseQuickAdapter<BuyHistoryBean.PayListPageBean.RecordListBean, BaseViewHolder>(R.layout
                .item_account_rv_list) {
            // Binds one spent record into the shared row layout, using the discount money as the
            // amount and coloring the price c_FF3938.
            @Override
            protected void convert(BaseViewHolder helper, BuyHistoryBean.PayListPageBean.RecordListBean item) {
                String orderAmount;//消费金额
                // Same clean-up chain as the recharge list: spaces, the <p> and </p> tags, then
                // every leftover '<' and '>' character, then CR, LF and tab characters.
                helper.setText(R.id.text_item_course_name, item.getGoodsName().replaceAll(" ", "")
                        .replaceAll("<p>", "").replaceAll("</p>", "")
                        .replaceAll("<", "")
                        .replaceAll(">", "")
                        .replaceAll("\\r", "")
                        .replaceAll("\\n", "")
                        .replaceAll("\\t", ""));
                helper.setText(R.id.text_item_course_order_no, "订单号:" + item.getOrderNumber());
                // A minus sign is added unless the formatted text already holds one. So 3 gives
                // "-3.00C币", and -3 formats as "-3.00" and gets no second sign.
                orderAmount = df.format(item.getDiscountMoney());
                helper.setTextColor(R.id.text_item_course_price, ContextCompat.getColor(PersonAccountActivity
                        .this,R.color.c_FF3938));
                helper.setText(R.id.text_item_course_price, (orderAmount.indexOf("-") > -1 ? orderAmount :
                        "-" + orderAmount)+"C币");
                helper.setText(R.id.text_item_date_day, item.getDay());//day
                String month = item.getMonth();
                if (!TextUtils.isEmpty(month)) {
                    helper.setText(R.id.text_item_date_month,
                            BaseUtils.getMonthEnglish(Integer.parseInt(month)).toUpperCase());
                }

                // A value of 0 hides the time; otherwise the value is wrapped in a Date as epoch
                // milliseconds before formatting, matching the recharge rows.
                if (TextUtils.isEmpty(item.getUpdateTime() + "") || item.getUpdateTime() == 0)
                    helper.setVisible(R.id.text_item_course_time, false);
                else {
                    Date date = new Date(item.getUpdateTime());
                    helper.setVisible(R.id.text_item_course_time, true);
                    helper.setText(R.id.text_item_course_time,
                            timeFormat.format(date));
                }
            }
        };

        // Each list gets its own LinearLayoutManager, because RecyclerView rejects a layout
        // manager already attached to another RecyclerView.
        LinearLayoutManager rechargeLayoutManager = new LinearLayoutManager(this);
        recycleRechargeList.setLayoutManager(rechargeLayoutManager);
        recycleRechargeList.setAdapter(rechargeAdapter);

        LinearLayoutManager buyLayoutManager = new LinearLayoutManager(this);
        recycleBuyList.setLayoutManager(buyLayoutManager);
        recycleBuyList.setAdapter(buyAdapter);
        // This has to stay last: the request reads the payAccountType set by the branch above, and
        // its response writes into rechargeAdapter, which is created just before. Every initData
        // run loads recharge records, whatever flagNum holds.
        getRechargeHistory();//充值记录
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so getEvent receives posts only while this
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both the back layout and the back image simply finish the activity.
     */
    @OnClick({R.id.llayout_account_back, R.id.btn_now_recharge, R.id.text_account_more,R.id.text_account_remark_had_spend,
            R.id.text_account_remark_recharge,R.id.text_account_introduce, R.id.imgv_account_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llayout_account_back:
                finish();
                break;
            case R.id.text_account_introduce:
                IntentUtils.startActivity(PersonAccountActivity.this, MemberLevelActivity.class);
                break;
            // Passes the current type under "key_account_typ": "4" for personal, or "1" or "2" for
            // whichever institution card is showing.
            case R.id.btn_now_recharge://去充值
                Bundle bundle=new Bundle();
                bundle.putString("key_account_typ",payAccountType);
                IntentUtils.startActivity(PersonAccountActivity.this, RechargeWalletActivity.class,bundle);
                break;
            // Switching tabs swaps the two title colors, records the tab in flagNum, shows only
            // that tab's container and fetches its records for the current account type.
            case R.id.text_account_remark_had_spend://已消费
                textRemarkRecharge.setTextColor(getResources().getColor(R.color.base_text_gray));
                textRemarkHadSpend.setTextColor(getResources().getColor(R.color.c_333333));
                flagNum=2;
                llayoutRecharge.setVisibility(View.GONE);
                llayoutBuy.setVisibility(View.VISIBLE);
                getBuyHistory();
                break;
            case R.id.text_account_remark_recharge://充值记录
                textRemarkRecharge.setTextColor(getResources().getColor(R.color.c_333333));
                textRemarkHadSpend.setTextColor(getResources().getColor(R.color.base_text_gray));
                flagNum=1;
                llayoutRecharge.setVisibility(View.VISIBLE);
                llayoutBuy.setVisibility(View.GONE);
                getRechargeHistory();
                break;
            // Opens the full history with "1" for the recharge tab or "2" for the spent tab,
            // together with the current account type.
            case R.id.text_account_more:
                if (flagNum==1)
                RechargeHistoryActivityNew.startAction(PersonAccountActivity.this,"1",payAccountType);
                else
                RechargeHistoryActivityNew.startAction(PersonAccountActivity.this,"2",payAccountType);
                break;
            case R.id.imgv_account_back:
                finish();
                break;
        }
    }


    /**
     * 个人账户界面
     *
     * @param userDetailBean
     */
    private void initViewPerson(UserDetailBean userDetailBean) {
        // Builds the single personal card from item_account_vp. The avatar is loaded through
        // GlideUtils with the default user drawable as both placeholder and error image; the name
        // falls back to "暂无姓名" and the balance to "0.00". No guide dots or page listener are set
        // up, so payAccountType stays "4".
        if (userDetailBean != null && userDetailBean.getUserInfo() != null) {
            UserDetailBean.UserInfoBean userInfo = userDetailBean.getUserInfo();
            View viewPerson = LayoutInflater.from(this).inflate(R.layout.item_account_vp, null);
            CircleImageView cImgv_account_type_pic = viewPerson.findViewById(R.id
                    .cimgv_account_type_pic);
            TextView text_account_type_name = viewPerson.findViewById(R.id.text_account_type_name);
            TextView text_account_money_how = viewPerson.findViewById(R.id.text_account_money_how);
            GlideUtils.loadPlaceImage(this,
                    userInfo.getPicUrl(),
                    cImgv_account_type_pic
                    , R.drawable.icon_defalut_user, R.drawable.icon_defalut_user);//头像
            text_account_type_name.setText(!TextUtils.isEmpty(userInfo.getUsername()) ? userInfo
                    .getUsername() : "暂无姓名");//姓名
            text_account_money_how.setText(!TextUtils.isEmpty(userInfo.getAccountBalance()) ? userInfo.getAccountBalance() : "0.00");//余额
            // viewList was created fresh by initData just before, so a refresh leaves exactly one
            // page instead of appending another.
            viewList.add(viewPerson);
            viewPagerAdapter = new LiveBroadcastViewPagerAdapter(this, viewList);
            viewPagerAccount.setAdapter(viewPagerAdapter);
        } else {
            // Without user info no adapter is set, so the pager keeps whatever it showed before.
            showToast("用户信息跑丢了，请退出重试~_~");
        }

    }

    /**
     * Builds two cards from the same layout: index 0 is the school wallet showing the account
     * balance, and index 1 is the teaching-material account showing the down account balance. Both
     * cards carry the level progress block. Guide dots and the page listener are then wired to
     * match.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViewSchool(UserDetailBean userDetailBean) {
        // Replaces the list that initData created, so the cards built here are the only pages.
        viewList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View viewSchool = LayoutInflater.from(this).inflate(R.layout.item_account_vp, null);
            LinearLayout llayout_item_account_vp = viewSchool.findViewById(R.id.llayout_item_account_vp);
            CircleImageView cImgv_account_type_pic = viewSchool.findViewById(R.id
                    .cimgv_account_type_pic);
            TextView text_account_type_name = viewSchool.findViewById(R.id.text_account_type_name);
            TextView text_account_money_how = viewSchool.findViewById(R.id.text_account_money_how);
            // Card background, plus an elevation of 3 pixels on API 21 and above, where
            // View.setElevation exists.
            llayout_item_account_vp.setBackground(getResources().getDrawable(R.drawable.shape_forget_pwd_bg));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                llayout_item_account_vp.setElevation(3.0f);
            }
            RelativeLayout rlayout_account_school = viewSchool.findViewById(R.id
                    .rlayout_account_school);
            // The level block is hidden in the shared layout and is shown only on institution
            // cards.
            rlayout_account_school.setVisibility(View.VISIBLE);
            HorizontalTextSeekBar progressbar_account_level = viewSchool.findViewById(R.id
                    .progressbar_account_level);
            TextView text_account_level_left = viewSchool.findViewById(R.id.text_account_level_left);
            TextView text_account_level_right = viewSchool.findViewById(R.id.text_account_level_right);

            // Figures are filled only when user info exists; otherwise each card keeps its layout
            // defaults, though the bar styling below still applies.
            if (userDetailBean != null && userDetailBean.getUserInfo() != null) {
                userInfo=userDetailBean.getUserInfo();
                // Card 0 keeps the layout's default icon and name and changes only the amount.
                if (i == 0) {//校园钱包
                    text_account_money_how.setText(!TextUtils.isEmpty(userDetailBean
                            .getUserInfo().getAccountBalance()) ? userDetailBean
                            .getUserInfo
                                    ().getAccountBalance() : "0.00");//金额
                } else if (i == 1) {//教学中心
                    Glide.with(this)
                            .load(R.drawable.ic_teaching_material)
                            .into(cImgv_account_type_pic);
                    text_account_type_name.setText("教材设备账户");
                    // Card 1 shows the down account balance exactly as given, with no "0.00"
                    // fallback.
                    text_account_money_how.setText((userDetailBean
                            .getUserInfo().getDownAccountBalance()));//金额
                }
                // Example: jifen "150", nextJifen "300" and level "2" give a bar at 150 of 300
                // with labels "V2" and "V3". Empty strings count as 0, so a missing nextJifen
                // gives a bar maximum of 0. Non-numeric strings throw NumberFormatException.
                if(userInfo!=null) {
                    int nextJifen=0;
                    if (!TextUtils.isEmpty(userInfo.getNextJifen())){
                         nextJifen = Integer.parseInt(userInfo.getNextJifen());
                }
                    int current=0;
                    if (!TextUtils.isEmpty(userInfo.getJifen())){
                        current = Integer.parseInt(userInfo.getJifen());
                    }
                    progressbar_account_level.setMax(nextJifen);
                    progressbar_account_level.setProgress(current);
                    String level="0";
                    if (TextUtils.isEmpty(userInfo.getLevel())){
                        level="0";
                    }
                    else
                        level=userInfo.getLevel();
                    text_account_level_left.setText("V"+level);
                    text_account_level_right.setText("V"+(Integer.parseInt(level)+1));
                }
            }
            // Bar size, thumb and progress drawable are applied to both cards whether or not user
            // data was present.
            progressbar_account_level.setProgressSize(10);
            progressbar_account_level.setThumb(getResources().getDrawable(R.drawable.shape_round_stroke_white));
            progressbar_account_level.setProgressDrawable(getResources().getDrawable(R.drawable
                    .shape_progress_second_bar));
            viewList.add(viewSchool);
        }


        // Drops any page views from an earlier build before the new adapter with the two cards is
        // attached.
        viewPagerAdapter = new LiveBroadcastViewPagerAdapter(this, viewList);
        viewPagerAccount.removeAllViews();
        viewPagerAccount.setAdapter(viewPagerAdapter);
        // One dot per page, rebuilt from scratch after the dot container is cleared, so a refresh
        // does not stack extra dots.
        guideViews = new View[viewList.size()];
        lLayoutGuide.removeAllViews();

        for (int i = 0; i < viewList.size(); i++) {
            View view = new View(this);
            if (i == 0) view.setBackground(getResources().getDrawable(R.drawable.shape_guide_selected));
            else view.setBackground(getResources().getDrawable(R.drawable.shape_guide_default));
            // LinearLayout.LayoutParams take pixels, so each dot is 28 by 8 pixels with a 10-pixel
            // gap on its left.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(28, 8);
            linearParams.leftMargin = 10;//设置左边距
            view.setLayoutParams(linearParams);
            guideViews[i] = view;
            lLayoutGuide.addView(guideViews[i]);
        }

        // On each page change the listener moves the highlighted dot, switches the account type
        // and reloads the open tab.
        viewPagerAccount.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // guideViews and viewList are both built in this method with the same length, so
                // indexing one by the other's size stays in range.
                for (int i = 0; i < viewList.size(); i++) {
                    if (i == position) guideViews[i].setBackground(getResources().getDrawable(R.drawable
                            .shape_guide_selected));
                    else guideViews[i].setBackground(getResources().getDrawable(R.drawable.shape_guide_default));
                }
                //0校园钱包，1教学中心
                if (position == 0) {//校园钱包
                    // Position 0 maps to type "1" and any other position to "2", and the list for
                    // the open tab is refetched so the records match the visible card. For
                    // example, on the spent tab (flagNum 2), swiping to card 1 sets "2" and calls
                    // getBuyHistory.
                    payAccountType = "1";
                    if (flagNum==1){//充值记录
                        llayoutRecharge.setVisibility(View.VISIBLE);
                        llayoutBuy.setVisibility(View.GONE);
                        getRechargeHistory();
                    }
                    else{//已消费
                        llayoutRecharge.setVisibility(View.GONE);
                        llayoutBuy.setVisibility(View.VISIBLE);
                        getBuyHistory();
                    }
                } else {//教学中心
                    payAccountType = "2";
                    if (flagNum==1){//充值记录
                        llayoutRecharge.setVisibility(View.VISIBLE);
                        llayoutBuy.setVisibility(View.GONE);
                        getRechargeHistory();
                    }
                    else{//已消费
                        llayoutRecharge.setVisibility(View.GONE);
                        llayoutBuy.setVisibility(View.VISIBLE);
                        getBuyHistory();
                    }
                }
                Log.i("onPageSelected", "position=" + position + "<--payAccountType-->" + payAccountType+ "<--flagNum-->" + flagNum);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 充值记录
     */
    private void getRechargeHistory() {
        // Requests page 1 only and shows at most its first three records. Five records show three
        // and reveal the more link; three records show all three and hide it; a null or empty list
        // shows the empty layout instead.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setPayAccount(payAccountType);
        String userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        // The stored user id goes out as the school id for types "1" and "2" and is left off for
        // the personal type "4".
        if (!"4".equals(payAccountType))
            requestBody.setSchoolId(userId);
        requestBody.setPageNo("1");//'页码'
        RequestUtils.createApi().rechargeHistory(requestBody)
                .compose(RequestUtils.<RechargeBean>handleResult())
                .subscribe(new CommonsSubscriber<RechargeBean>() {
                    @Override
                    protected void onSuccess(RechargeBean rechargeBean) {

                        if (rechargeBean != null) {
                            List<RechargeBean.RechargeListBean.RechargeRecordListBean> rechargeList = rechargeBean
                                    .getRechargeListPage().getRecordList();
                            if (rechargeList != null && rechargeList.size() > 0) {
                                recycleRechargeList.setVisibility(View.VISIBLE);
                                lLayoutRechargeEmpty.setVisibility(View.GONE);
                                List<RechargeBean.RechargeListBean.RechargeRecordListBean> rechargeLists = new
                                        ArrayList<>();
                                // textAccountMore is shared with the spent list, so whichever
                                // record response arrives last decides whether it shows.
                                if (rechargeList.size()>3){
                                    textAccountMore.setVisibility(View.VISIBLE);//超过3条，才显示查看更多
                                    for (int i = 0; i < 3; i++) {
                                        rechargeLists.add(rechargeList.get(i));
                                    }
                                    rechargeAdapter.setNewData(rechargeLists);
                                }else {
                                    rechargeAdapter.setNewData(rechargeList);
                                    textAccountMore.setVisibility(View.GONE);//不超过3条，不显示查看更多
                                }
                            } else {
                                recycleRechargeList.setVisibility(View.GONE);
                                lLayoutRechargeEmpty.setVisibility(View.VISIBLE);
                                textAccountMore.setVisibility(View.GONE);
                            }
                        } else {
                            recycleRechargeList.setVisibility(View.GONE);
                            lLayoutRechargeEmpty.setVisibility(View.VISIBLE);
                            textAccountMore.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 已消费记录
     */
    private void getBuyHistory() {
        // Same three-record cap and empty handling as the recharge list, but no school id is sent
        // for any account type. The error and failure overrides only defer to CommonsSubscriber.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setPayAccount(payAccountType);
        requestBody.setPageNo("1");//'页码'
        RequestUtils.createApi().buyHistory(requestBody)
                .compose(RequestUtils.<BuyHistoryBean>handleResult())
                .subscribe(new CommonsSubscriber<BuyHistoryBean>() {
                    @Override
                    protected void onSuccess(BuyHistoryBean payBean) {
                        if (payBean != null) {
                            // Filled only when the server returns more than three records;
                            // otherwise the server list goes to the adapter directly.
                            List<BuyHistoryBean.PayListPageBean.RecordListBean> buyList = new ArrayList<>();
                            List<BuyHistoryBean.PayListPageBean.RecordListBean> recordList = payBean.getPayListPage
                                    ().getRecordList();
                            if (recordList != null && recordList.size() > 0) {
                                recycleBuyList.setVisibility(View.VISIBLE);
                                llayoutBuyEmpty.setVisibility(View.GONE);
                                if (recordList.size()>3){
                                    textAccountMore.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < 3; i++) {
                                        buyList.add(recordList.get(i));
                                    }
                                    buyAdapter.setNewData(buyList);
                                }else {
                                    textAccountMore.setVisibility(View.GONE);
                                    buyAdapter.setNewData(recordList);
                                }
                            } else {
                                recycleBuyList.setVisibility(View.GONE);
                                llayoutBuyEmpty.setVisibility(View.VISIBLE);
                                textAccountMore.setVisibility(View.GONE);
                            }
                        } else {
                            recycleBuyList.setVisibility(View.GONE);
                            llayoutBuyEmpty.setVisibility(View.VISIBLE);
                            textAccountMore.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                    }
                });
    }

    /**
     * Delivered on the main thread for any String posted on the default bus. Only "refresh" acts:
     * it reruns the user-detail load and so initData. Null, empty and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            switch (event) {
                case "refresh":
                    initUserDetailInfo();
                    break;
            }
        }
    }
    /**
     * 初始化用户信息
     */
    private void initUserDetailInfo() {
        // Each call makes a new UserInfoUtils. The callback is registered before the load starts,
        // so it is in place when the load finishes and initData runs.
        UserInfoUtils userInfoUtils = new UserInfoUtils(this);
        userInfoUtils.setIFinishInit(new UserInfoUtils.IFinishInit() {
            @Override
            public void finishInit() {
                initData();
            }
        });
        userInfoUtils.initUserDetailInfo();
    }
}
