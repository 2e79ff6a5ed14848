/*
 * Shows a paged course list for the typeId passed in the launching intent, narrowed by a catalog
 * picked from a tag grid or a drop-down popup. initView reads the extras, starts the catalog and
 * first-page requests and wires pull-to-refresh, load-more and row taps. catalogId, pageNo and the
 * two lists are shared by these paths: each path that changes the filter sets pageNo to 1 before
 * calling getCourseList, whose callback replaces the rows for page 1 and appends them otherwise. A
 * row tap opens CourseNewDetailActivity or CommonWebViewActivity depending on the course's
 * courseAttribute.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.CourseAdapter;
import com.zalsalix.civapalmpass.adapter.CourseTypeAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CourseNewBean;
import com.zalsalix.civapalmpass.bean.CourseTypeBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.search.SearchActivity;
import com.zalsalix.civapalmpass.view.RefreshLayout;
import com.zalsalix.civapalmpass.view.ShowPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新课程列表
 */

public class CourseNewActivity extends BaseActivity {

    /**
     * Intent extra keys read in initView: FROM_TYPE supplies typeId, which is sent with both the
     * catalog and the course requests, and TOP_TITLE supplies the title text.
     */
    public static final String FROM_TYPE = "from_type";
    public static final String TOP_TITLE = "top_title";
    @BindView(R.id.listv_tag_four_content)
    ListView listViewContent;                   //课程列表
    @BindView(R.id.refresh_layout_tag_four_content)
    RefreshLayout refreshLayout;                //刷新View
    @BindView(R.id.llayout_course_new_no_data)
    LinearLayout lLayoutNoData;                 //无数据时显示的View
    @BindView(R.id.text_top_title)
    TextView textTopTitle;                      //标题
    @BindView(R.id.image_back)
    ImageView imgBack;                          //返回View

    /**
     * Rows behind courseAdapter; the first page of a response replaces it, later pages are
     * appended to it, and the row click handler indexes into it.
     */
    private List<CourseNewBean.CourseNewInfoBean> courseNewInfoBeanList;
    private CourseNewBean courseNewBean;
    private LinearLayoutManager linearLayoutManager;
    private CourseAdapter courseAdapter;
    /**
     * Empty means no catalog filter; the "-1" sentinel entry of the tag list is mapped to this
     * empty value before a request.
     */
    private String catalogId = "";//课程分类ID
    /**
     * Page to request next. getCourseList reads it twice: when building the request and again when
     * the response arrives, to choose between replacing and appending.
     */
    private int pageNo = 1;//起始页
    private int pageSize = 10;//页条目
    private ShowPopupWindow popupWindow;
    private Handler handler = new Handler();
    private int lastVisibleItem = 0;
    private String typeId;
    /**
     * Name of the last tag chosen in the grid, reused by pull-to-refresh.
     */
    private String tempTypeName = "";


    //课程分类View
    @BindView(R.id.text_choic_type)
    TextView textChoicType;     //课程分类.（已选）
    @BindView(R.id.text_choic_type_tag)
    ImageView imageChoicTypeTag;//课程分类TAG.（上下箭头）
    @BindView(R.id.llayout_choic_type)
    LinearLayout lLayoutChoicType;//课程分类

    //课程分类RecyclerView
    @BindView(R.id.recyclerview_course_type_tag)
    RecyclerView recyclerViewTypeTag;
    /**
     * Tag grid adapter; courseTypeAdapter backs the popup list, and both show courseTypeBeanList.
     */
    private BaseQuickAdapter<CourseTypeBean, BaseViewHolder> courseTypeNewAdapter;

    /**
     * Null until the catalog request succeeds; the popup opens only when this list has entries.
     */
    private List<CourseTypeBean> courseTypeBeanList;
    private CourseTypeAdapter courseTypeAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_course_new_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String topTitleStr = bundle.getString(TOP_TITLE);
            // The concatenation turns a missing title extra into the text "null" rather than
            // passing null to setText.
            textTopTitle.setText("" + topTitleStr);
            typeId = bundle.getString(FROM_TYPE);
        }
        linearLayoutManager = new LinearLayoutManager(this);
        courseNewInfoBeanList = new ArrayList<>();
        // typeId has to be read from the extras before this call and the first course request,
        // because both send it.
        getCourseTagListType();

        // Posting defers turning the spinner on until the view runs its queued work, after it has
        // been attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // First page with no catalog filter, since catalogId starts empty.
        getCourseList("");

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay the list restarts from page 1 with the last grid tag.
                // pageNo must be reset before the call because onSuccess replaces the rows only
                // when pageNo is at most 1. The spinner is cleared right away, before the response
                // arrives.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "refresh");
                        pageNo = 1;
                        getCourseList(tempTypeName);
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });


        listViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    if (courseNewInfoBeanList != null && courseNewInfoBeanList.size() > 0) {
                        if (position <= courseNewInfoBeanList.size()) {
                            CourseNewBean.CourseNewInfoBean courseNewInfoBean = courseNewInfoBeanList.get(position);
                            if (courseNewInfoBean != null) {
                                // Routing by courseAttribute: "1" opens CourseNewDetailActivity
                                // with the bean; "2" to "5" open CommonWebViewActivity with extras
                                // that differ per value; any other value, null included, falls
                                // through to the last branch, which sends only taskId and the
                                // bean.
                                if ("1".equals(courseNewInfoBean.getCourseAttribute())) {
                                    Bundle detailBundle = new Bundle();
                                    detailBundle.putSerializable("course_list", courseNewInfoBean);
                                    IntentUtils.startActivity(CourseNewActivity.this, CourseNewDetailActivity.class, detailBundle);
                                } else if ("2".equals(courseNewInfoBean.getCourseAttribute())) {
                                    new CommonWebViewActivity.Builder(CourseNewActivity.this, CommonWebViewActivity.class)
                                            .withTaskId(courseNewInfoBean.getCourseId()).withGoodsType("2").withCourseBean(courseNewInfoBean).create();
                                } else if ("3".equals(courseNewInfoBean.getCourseAttribute())) {
                                    Intent intent = new Intent(CourseNewActivity.this, CommonWebViewActivity.class);
                                    // A course whose name contains this fixed text is opened like
                                    // attribute "5", with web_from "offlineClass" and no taskId.
                                    if (courseNewInfoBean.getCourseName().contains("在线报名")) {
                                        intent.putExtra("web_from", "offlineClass");
                                    } else {
                                        // Concatenating with "" stores taskId as a String extra,
                                        // whatever type getCourseId returns.
                                        intent.putExtra("taskId", "" + courseNewInfoBean.getCourseId());
                                        intent.putExtra("web_from", "news");
                                    }
                                    intent.putExtra("course_bean", courseNewInfoBean);
                                    CourseNewActivity.this.startActivity(intent);
                                } else if ("4".equals(courseNewInfoBean.getCourseAttribute())) {
                                    CommonWebViewActivity.startActivityWithData(CourseNewActivity.this, courseNewInfoBean.getCourseId(), "4", "email", courseNewInfoBean);
                                } else if ("5".equals(courseNewInfoBean.getCourseAttribute())) {
                                    Intent intent = new Intent(CourseNewActivity.this, CommonWebViewActivity.class);
                                    intent.putExtra("web_from", "offlineClass");
                                    intent.putExtra("course_bean", courseNewInfoBean);
                                    CourseNewActivity.this.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(CourseNewActivity.this, CommonWebViewActivity.class);
                                    intent.putExtra("taskId", "" + courseNewInfoBean.getCourseId());
                                    intent.putExtra("course_bean", courseNewInfoBean);
                                    CourseNewActivity.this.startActivity(intent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while routing is printed and the tap does nothing.
                    e.printStackTrace();
                }
            }
        });

        listViewContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen. For example, with 30 rows and rows 20 to 29
                // visible, 20 + 10 equals 30. The load listener is then set again on every such
                // scroll event.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    listViewContent.getChildAt(totalItemCount - firstVisibleItem - 1);
                    refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                        @Override
                        public void onLoad() {
                            // Load-more: after 1.5 seconds the next page is requested with the
                            // current catalogId. If the request fails, onFail steps pageNo back.
                            refreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setLoading(false);
                                    pageNo++;
                                    getCourseList("");
                                    // This runs before the response arrives; onSuccess appends the
                                    // new rows and notifies again.
                                    courseAdapter.notifyDataSetChanged();

                                }
                            }, 1500);
                        }
                    });
                }

            }
        });


        courseTypeNewAdapter = new BaseQuickAdapter<CourseTypeBean, BaseViewHolder>(R.layout.item_course_type_tag) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CourseTypeBean courseTypeBean) {
                // Tag backgrounds cycle through six drawables by position. For example, position 7
                // gets bg_color_2 because 7 % 6 = 1.
                int[] colors = {R.drawable.bg_color_1, R.drawable.bg_color_2, R.drawable.bg_color_3, R.drawable.bg_color_4, R.drawable.bg_color_5, R.drawable.bg_color_6};
                baseViewHolder.setBackgroundRes(R.id.text_tag_icon, colors[baseViewHolder.getPosition() % colors.length]);

                // The icon text is the first character of the name, so "Math" gives "M"; empty,
                // null or one-character names are shown as they are.
                if (TextUtils.isEmpty(courseTypeBean.getCourseName()) || courseTypeBean.getCourseName().length() == 1) {
                    baseViewHolder.setText(R.id.text_tag_icon, (courseTypeBean.getCourseName()));
                } else {
                    baseViewHolder.setText(R.id.text_tag_icon, (courseTypeBean.getCourseName().substring(0, 1)));
                }
                baseViewHolder.setText(R.id.text_tag_name, "" + (courseTypeBean.getCourseName()));
                baseViewHolder.setOnClickListener(R.id.menu_roof, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.setRefreshing(true);
                        // Looking the entry up in courseTypeBeanList by the holder's position
                        // matches the grid, because getCourseTagListType gives both the same
                        // tempList.
                        catalogId = courseTypeBeanList.get(baseViewHolder.getPosition()).getCatalogId();
                        catalogId = ("-1".equals(catalogId) ? "" : catalogId);
                        pageNo = 1;
                        getCourseList(courseTypeBean.getCourseName());
                        // Saved so that a later pull-to-refresh repeats this tag's query. The
                        // spinner is switched on and off within this click, before the response
                        // arrives.
                        tempTypeName = courseTypeBean.getCourseName();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerViewTypeTag.setLayoutManager(gridLayoutManager);
        recyclerViewTypeTag.setAdapter(courseTypeNewAdapter);


    }


    @OnClick({R.id.image_back, R.id.llayout_choic_type,
            R.id.text_choic_type, R.id.text_choic_type_tag,
            R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.llayout_choic_type://课程分类
            case R.id.text_choic_type:
            case R.id.text_choic_type_tag:
                // The popup opens only after the catalog list has loaded with entries. The arrow
                // turns to up here and is set back to down when an item is picked.
                if (courseTypeBeanList != null && courseTypeBeanList.size() > 0) {
                    lLayoutChoicType.setVisibility(View.VISIBLE);
                    imageChoicTypeTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_up));
                    showPopForTypeList();
                }
                break;
            case R.id.iv_search:
                IntentUtils.startActivity(this, SearchActivity.class);
                break;
        }
    }


    /**
     * 点击分类课程时弹出
     */
    private void showPopForTypeList() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_course_type_tag_list, null);
        ListView listViewPop = view.findViewById(R.id.listv_pop_course_type);
        View viewPopEmpty = view.findViewById(R.id.view_pop_course_empty);
        // The popup fills the screen and is anchored below the catalog bar; its translucent dark
        // background dims the content underneath.
        popupWindow = new ShowPopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#60000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Consuming ACTION_OUTSIDE keeps PopupWindow from dismissing on it, so the popup closes
        // through a list pick or a tap on viewPopEmpty.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }

        });
        popupWindow.showAsDropDown(lLayoutChoicType);

        // A new adapter is built on each opening over the current courseTypeBeanList, so popup
        // positions index the same list the click handler reads.
        courseTypeAdapter = new CourseTypeAdapter(this, courseTypeBeanList);
        listViewPop.setAdapter(courseTypeAdapter);
        listViewPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first closes the popup even if the lines below throw.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                try {
                    // A popup pick updates the label and the filter but, unlike a grid tap, leaves
                    // tempTypeName unchanged, so pull-to-refresh keeps the last grid tag's name.
                    textChoicType.setText(courseTypeBeanList.get(position).getCourseName() + "");
                    imageChoicTypeTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_down));
                    catalogId = courseTypeBeanList.get(position).getCatalogId();
                    catalogId = "-1".equals(catalogId) ? "" : catalogId;//为-1请求全部
                    pageNo = 1;
                    getCourseList("");
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewPopEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * 获取课程标签（分类）
     */
    private void getCourseTagListType() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setTypeId(typeId);
        // handleResult unwraps the response to the catalog list for typeId before onSuccess
        // receives it.
        RequestUtils.createApi().getCatalogManageList(requestBody).compose(RequestUtils.<List<CourseTypeBean>>handleResult())
                .subscribe(new CommonsSubscriber<List<CourseTypeBean>>() {
                    @Override
                    protected void onSuccess(List<CourseTypeBean> courseTypeBeen) {

                        // The list is reset to empty first, so with no catalogs courseTypeBeanList
                        // stays empty and the popup will not open.
                        courseTypeBeanList = new ArrayList<>();
                        if (courseTypeBeen != null && courseTypeBeen.size() > 0) {
                            recyclerViewTypeTag.setVisibility(View.VISIBLE);
                            List<CourseTypeBean> tempList = new ArrayList<>();
                            // A synthetic "all" entry with id "-1" goes first. For example, two
                            // server catalogs give three entries, with position 0 being "all".
                            CourseTypeBean allBean = new CourseTypeBean();
                            allBean.setCatalogId("-1");
                            allBean.setCourseName("所有");
                            tempList.add(allBean);
                            tempList.addAll(courseTypeBeen);
                            if (tempList.size() > 0) {
                                courseTypeBeanList = tempList;
                                // Each time this response arrives the filter goes back to "all",
                                // even if a catalog was chosen before it arrived.
                                catalogId = "";
                                courseTypeNewAdapter.setNewData(tempList);
                            }
                        } else {
                            recyclerViewTypeTag.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 根据课程类别 查找 这个课程类别下链接的课程描述
     */
    private void getCourseList(final String typeName) {
        // typeId, catalogId and pageNo are read here, when the request is built, not when it
        // completes.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setTypeId(typeId);//标签分类Id
        requestBody.setCatalogId("" + catalogId);//课程类别分类id
        requestBody.setPageNo("" + pageNo);
        requestBody.setPageSize("" + pageSize);
        RequestUtils.createApi().getTCourseManageList(requestBody).compose(RequestUtils.<CourseNewBean>handleResult())
                .subscribe(new CommonsSubscriber<CourseNewBean>() {
                    @Override
                    protected void onSuccess(CourseNewBean courseNewBean) {
                        if (courseNewBean != null) {
                            int count = courseNewBean.getCount();
                            // Load-more stays enabled only when count reaches pageSize. A count of
                            // 8 with pageSize 10 switches it off; a count of 10 leaves it on.
                            if (count < pageSize) {
                                refreshLayout.openLoad(false);
                            } else {
                                refreshLayout.openLoad(true);
                            }
                            List<CourseNewBean.CourseNewInfoBean> pageList = courseNewBean.getList();
                            if (pageList != null && pageList.size() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                lLayoutNoData.setVisibility(View.GONE);
                                // pageNo is read at response time. Page 1 replaces
                                // courseNewInfoBeanList and builds a new adapter on it; later
                                // pages are appended to that same list object, which was given to
                                // the adapter.
                                if (pageNo <= 1) {
                                    refreshLayout.setRefreshing(false);
                                    courseNewInfoBeanList = pageList;
                                    courseAdapter = new CourseAdapter(CourseNewActivity.this, courseNewInfoBeanList);
                                    courseAdapter.setTypeId(typeId);
                                    listViewContent.setAdapter(courseAdapter);
                                } else {
                                    refreshLayout.setLoading(false);
                                    courseNewInfoBeanList.addAll(pageList);
                                    courseAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // For an empty page, loading stops. The no-data view replaces the
                                // list only on page 1 with count 0, so an empty later page keeps
                                // the rows already shown.
                                refreshLayout.setRefreshing(false);
                                refreshLayout.openLoad(false);
                                if (pageNo == 1 && count == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                    lLayoutNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A null body shows the no-data view, whatever page was requested.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setVisibility(View.GONE);
                            lLayoutNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        super.onFail(errorCode, errorMessage);
                        // A failed load-more gives its page back, so the next pull-up asks for it
                        // again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }


}
