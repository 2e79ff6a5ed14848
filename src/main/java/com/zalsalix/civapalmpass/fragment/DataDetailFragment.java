/*
 * Shows one paged list of teacher or student records for a search type, both taken from the
 * fragment arguments. newInstance stores the two strings. onActivityCreated builds the matching
 * adapter and requests page 1, and the adapter calls onLoadMore when the user scrolls to its end.
 * onLoadMore advances the shared pageNo and, after a two-second delay, fetches that page through
 * getTearchData or getStudentData. Their replies fill or extend the adapter and step pageNo back
 * when a later page is empty or fails. onDestroyView cancels pending requests and the delayed
 * fetch and resets pageNo to 1.
 */
package com.zalsalix.civapalmpass.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.DataForStudentDetailAdapter;
import com.zalsalix.civapalmpass.adapter.DataForTeacherDetailAdapter;
import com.zalsalix.civapalmpass.bean.MechanismBean;
import com.zalsalix.civapalmpass.bean.MechanismForTeacherBean;
import com.zalsalix.civapalmpass.net.RequestUtils;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Implements the load-more callback of both adapters, so whichever adapter onActivityCreated
 * creates can call onLoadMore here.
 */
public class DataDetailFragment extends android.support.v4.app.Fragment implements DataForStudentDetailAdapter.OnLoadMoreListener, DataForTeacherDetailAdapter.OnLoadMoreListener {
    /**
     * Argument key for the user type; onActivityCreated, onLoadMore and its runnable compare the
     * stored value with "teacher" and "student".
     */
    public static final String USERTYPE = "usertype";
    /**
     * Argument key for the search type, sent unchanged as the request type with every page fetch.
     */
    public static final String SEARCHTYPE = "SEARCHTYPE";
    public static final String SEARCH_ALL = "all";
    public static final String SEARCH_PAID = "paid";
    public static final String SEARCHALL_activated =  "all";
    public static final String SEARCHALL_inactivated =  "all";

    private Unbinder bind;
    /**
     * Shown when the list has ended: a first page with fewer than 20 items, or an empty later
     * page.
     */
    @BindView(R.id.txtv_buttom_tips)
    TextView mTxtvButtomTips;

    private DataForStudentDetailAdapter mDataDetailAdapter;
    @BindView(R.id.recycle)
    RecyclerView mRecycle;
    /**
     * Shown only when page 1 comes back with no items.
     */
    @BindView(R.id.img_nodata)
    ImageView mImgNodata;
    /**
     * Hidden as soon as a reply brings items or page 1 comes back empty.
     */
    @BindView(R.id.layout_loading)
    TextView mLayoutLoading;
    private DataForTeacherDetailAdapter mDataDetailForteacherAdapter;
    /**
     * Last page requested. onLoadMore raises it before fetching, and an empty or failed later page
     * lowers it again: after pages 1 and 2 it holds 2, a scroll makes it 3, and an empty page 3
     * returns it to 2.
     */
    private int pageNo=1;
    /**
     * Sent as the page size. The success handlers treat a first page of fewer than 20 items as the
     * last one, which is the same number as this value.
     */
    private int pageSize=20;

    /**
     * Set in onAttach; getStudentData builds its request from it when getActivity() returns null.
     */
    protected Activity mActivity;
    /** The list requests of the current view; onDestroyView cancels them. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The fetch that onLoadMore last posted; onDestroyView removes it. */
    private Runnable loadMore;

    /**
     * Every fetch reads both strings back through getArguments(), so the fragment has to be
     * created here rather than with the bare constructor.
     */
    public static DataDetailFragment newInstance(String type,String userType) {
        Bundle bundle = new Bundle();
        DataDetailFragment detailFragment = new DataDetailFragment();

        bundle.putString(SEARCHTYPE, type);
        bundle.putString(USERTYPE, userType);
        Log.i("DataDetailFragment", "newInstance: "+type);

        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datadetail, container, false);
        // The unbinder is kept for onDestroyView, which releases the bound views.
        bind = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same layout manager is set on the recycler view and handed to the adapter together
        // with the recycler view.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycle.setLayoutManager(mLinearLayoutManager);
        // Only "teacher" and "student" create an adapter; any other value leaves both unset and
        // loads nothing. Each branch requests pageNo, which is 1 for a fresh view and for one
        // rebuilt after onDestroyView.
        if (getArguments().getString(USERTYPE).equals("teacher")){
            mDataDetailForteacherAdapter = new DataForTeacherDetailAdapter(getActivity(), this);
            mDataDetailForteacherAdapter.setRecyclerView(mRecycle);
            mDataDetailForteacherAdapter.setLinearLayoutManager(mLinearLayoutManager);

            mRecycle.setAdapter(mDataDetailForteacherAdapter);
            getTearchData(pageNo);

        }else if (getArguments().getString(USERTYPE).equals("student")){
            mDataDetailAdapter = new DataForStudentDetailAdapter(getActivity(), this);
            mDataDetailAdapter.setRecyclerView(mRecycle);
            mDataDetailAdapter.setLinearLayoutManager(mLinearLayoutManager);
            mRecycle.setAdapter(mDataDetailAdapter);
            getStudentData(pageNo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies and the delayed load-more of this view are dropped with it. A new view (the
        // pager re-attaches a page it detached) starts again from page 1 with a new adapter.
        subscriptions.clear();
        mRecycle.removeCallbacks(loadMore);
        pageNo = 1;
        bind.unbind();
    }

    /**
     * The subscription is added to subscriptions, so onDestroyView can cancel a reply that arrives
     * after the view is gone.
     */
    public void getTearchData(final int pageNumber) {
        // Built from the application context rather than the activity.
        final RequestBody requestBody = new RequestBody(APPApplication.getInstance().getApplication().getApplicationContext());

        requestBody.setType(getArguments().getString(SEARCHTYPE));
        requestBody.setPageNo(""+pageNumber);
        requestBody.setPageSize(""+pageSize);

        subscriptions.add(RequestUtils.createApi().getTecherInfo(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<MechanismForTeacherBean>() {
                    @Override
                    protected void onSuccess(MechanismForTeacherBean mechanismForTeacherBean) {
                        if (mechanismForTeacherBean!=null&&mechanismForTeacherBean.getItems()!=null&&mechanismForTeacherBean.getItems().size()>0){
                            List<MechanismForTeacherBean.ItemsBean> items = mechanismForTeacherBean.getItems();
                            // The first page fills the empty adapter with addAll; fewer than 20
                            // items means no further page, so a reply of 12 items shows the bottom
                            // tips at once.
                            if (pageNumber==1){
                                mLayoutLoading.setVisibility(View.GONE);
                                mDataDetailForteacherAdapter.addAll(items);
                                if (items.size()<20){
                                    mTxtvButtomTips.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // Later pages are appended, and the loading and progress flags
                                // that onLoadMore set are cleared.
                                mDataDetailForteacherAdapter.addItemMore(items);
                                mDataDetailForteacherAdapter.setMoreLoading(false);
                                mDataDetailForteacherAdapter.setProgressMore(false);
                            }
                        }else {
                            // An empty reply on page 1 means there is no data at all; on a later
                            // page it means the list has ended.
                            if (pageNo==1){
                                mLayoutLoading.setVisibility(View.GONE);
                                mImgNodata.setVisibility(View.VISIBLE);
                            }else {
                                // No more pages: undo the increment made in onLoadMore
                                pageNo = pageNo -1;
                                mDataDetailForteacherAdapter.setMoreLoading(false);
                                mDataDetailForteacherAdapter.setProgressMore(false);
                                Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                                mTxtvButtomTips.setVisibility(View.VISIBLE);
                            }
                        }

                        // Hides the loading view whenever the adapter already holds rows,
                        // including after an empty later page.
                        if (mDataDetailForteacherAdapter.getItemCount()!=0){
                            mLayoutLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // A failed load-more undoes its increment and is asked for again on the
                        // next scroll.
                        if (pageNumber>1){
                            pageNo = pageNo -1;
                            mDataDetailForteacherAdapter.setMoreLoading(false);
                            mDataDetailForteacherAdapter.setProgressMore(false);
                        }
                    }
                }));
    }

    /**
     * Same flow as getTearchData, for student records and the student adapter.
     */
    public void getStudentData(final int pageNumber){
        RequestBody requestBody;
        // Uses the current activity, or the one stored in onAttach when getActivity() returns
        // null.
        if (getActivity()!=null){
             requestBody= new RequestBody(getActivity());
        }else {
             requestBody= new RequestBody(mActivity);
        }

        requestBody.setType( getArguments().getString(SEARCHTYPE));
        requestBody.setPageNo(""+pageNumber);
        requestBody.setPageSize(getContext(),""+pageSize);
        subscriptions.add(RequestUtils.createApi().getStudentInfo(requestBody)
                .compose(RequestUtils.handleResult())
                 .subscribe(new CommonsSubscriber<MechanismBean>() {
                    @Override
                    protected void onSuccess(MechanismBean mechanismBean) {
                        if (mechanismBean!=null&&mechanismBean.getItems()!=null&&mechanismBean.getItems().size()>0){
                            List<MechanismBean.ItemsBean> items = mechanismBean.getItems();
                            if (pageNumber==1){
                                mLayoutLoading.setVisibility(View.GONE);
                                mDataDetailAdapter.addAll(items);
                                if (items.size()<20){
                                    mTxtvButtomTips.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // Here the loading flags are cleared before the new items are
                                // appended.
                                mDataDetailAdapter.setMoreLoading(false);
                                mDataDetailAdapter.setProgressMore(false);
                                mDataDetailAdapter.addItemMore(items);
                            }

                        }else {
                            if (pageNo==1){
                                mLayoutLoading.setVisibility(View.GONE);
                                mImgNodata.setVisibility(View.VISIBLE);
                            }else {
                                // No more pages: undo the increment made in onLoadMore
                                pageNo = pageNo -1;
                                mDataDetailAdapter.setMoreLoading(false);
                                mDataDetailAdapter.setProgressMore(false);
                                Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                                mTxtvButtomTips.setVisibility(View.VISIBLE);
                            }
                        }

                        if (mDataDetailAdapter.getItemCount()!=0){
                            mLayoutLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // Only a load-more failure is undone; this handler leaves a failed first
                        // page with the loading view as it was and pageNo at 1.
                        if (pageNumber>1){
                            pageNo = pageNo -1;
                            mDataDetailAdapter.setMoreLoading(false);
                            mDataDetailAdapter.setProgressMore(false);
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is sent. If that page comes back empty
        // or fails, onSuccess or onFail steps it back, so the next load asks for the same page
        // again.
        pageNo++;
        // The adapter's bottom progress shows at once, while the fetch itself waits two seconds.
        if (getArguments().getString(USERTYPE).equals("teacher")){
            mDataDetailForteacherAdapter.setProgressMore(true);
        }else{
            mDataDetailAdapter.setProgressMore(true);
        }

        // The runnable is stored in loadMore so that onDestroyView can remove it if the view goes
        // before the delay ends. It reads pageNo when it runs, so with pageNo at 1 a scroll shows
        // progress and 2000 ms later requests page 2.
        mRecycle.postDelayed(loadMore = new Runnable() {
            @Override
            public void run() {
                if ("teacher".equals(getArguments().getString(USERTYPE))){
                    getTearchData(pageNo);
                }else{
                   getStudentData(pageNo);
                }
            }
        },2000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity; the stored reference backs getStudentData when
        // getActivity() returns null.
        mActivity = (Activity) context;
    }
}
