/*
 * Shows one ranking list inside a RecyclerView and pages through it from the server, ten rows per
 * request. initView reads the tab and sub-tab ids from the arguments, sends the first request and
 * builds the adapter. Each load-more request advances pageNo before fetching, and a failed
 * load-more steps it back. Page 1 replaces the adapter data, while later pages are appended until
 * an empty page ends loading. Each row shows a medal or number by its position, plus the change
 * between the current and previous counts.
 */
package com.zalsalix.civapalmpass.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.RankListBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Unbinder bind;
    /**
     * Sent as the page size of each request, so one load-more adds at most this many rows.
     */
    private int PAGE_SIZE = 10;//刷新一次的条数
    /**
     * One-based number of the page most recently requested; page 1 decides between replacing and
     * appending in onSuccess.
     */
    private int pageNo;
    /**
     * Starts empty and is handed to the adapter when it is built, so the list is blank until the
     * first page arrives.
     */
    private List<RankListBean> rankListBeanList;
    private int tabId;
    private BaseQuickAdapter<RankListBean, BaseViewHolder> adapter;
    private int subTabId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank,container,false);
        // The Unbinder is kept so onDestroyView can release the bound view.
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        pageNo=1;
        rankListBeanList=new ArrayList<>();
        // The fragment must be created with an arguments bundle holding "tab" and "subtab"; a
        // missing key reads as 0.
        tabId = getArguments().getInt("tab");
        subTabId=getArguments().getInt("subtab");
        // The success and failure callbacks use adapter, which initRecyclerView assigns right
        // after this call starts the request.
        getData();
        initRecyclerView();
    }

    private void getData() {
        RequestBody requestBody = new RequestBody(getActivity());
        // Both ids and the paging values go to the request as strings; the sub-tab id is sent as
        // the count type and the tab id as the type.
        requestBody.setCountType(""+subTabId);
        requestBody.setType(""+tabId);
        requestBody.setPageNo(""+ pageNo);
        requestBody.setPageSize(""+ PAGE_SIZE);
        RequestUtils.createApi().getRankingList(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<List<RankListBean>>() {
                    @Override
                    protected void onSuccess(List<RankListBean> rankListBeen) {
                        // Gives rows with an equal count (compared as strings) the same rank as
                        // the row before them, and gives every other row its index within this
                        // page; the first row is left as received. For counts "50","50","40", row
                        // 1 copies row 0's rank and row 2 gets 2.
                        for (int i = 0; i < rankListBeen.size(); i++) {
                            if(i>0) {
                                if(rankListBeen.get(i).getCount().equals(rankListBeen.get(i-1).getCount()))
                                  rankListBeen.get(i).setRankNum(rankListBeen.get(i - 1).getRankNum());
                                else
                                    rankListBeen.get(i).setRankNum(i);
                            }
                        }
                        // The first page replaces whatever the adapter holds; later pages are
                        // appended, and an empty page tells the adapter that nothing more can
                        // load.
                        if(pageNo==1){
                            adapter.setNewData(rankListBeen);
                            adapter.notifyDataSetChanged();
                        }else{
                            if(rankListBeen!=null&&rankListBeen.size()>0) {
                                adapter.addData(rankListBeen);
                                adapter.loadMoreComplete();
                            }else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // When the first page fails, pageNo and the adapter are left unchanged.
                        super.onFail(code, msg);
                        // A failed load-more gives its page back, so it is asked for again.
                        if(pageNo>1){
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void initRecyclerView() {
        adapter=new BaseQuickAdapter<RankListBean, BaseViewHolder>(R.layout.item_rank,rankListBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, RankListBean item) {
                TextView rankNumTv=helper.getView(R.id.rank_num_tv);
                CircleImageView orgLogo=helper.getView(R.id.org_logo);
                TextView orgName=helper.getView(R.id.org_name);
                TextView countNumTv=helper.getView(R.id.count_num_tv);
                TextView dynamicTv=helper.getView(R.id.dynamic_tv);
                GlideUtils.loadPlaceImage(getContext(),item.getPicUrl(),orgLogo,R.drawable.touxiangzhanwei_big,R.drawable.touxiangzhanwei_big);
                orgName.setText(item.getOrgName());
                countNumTv.setText(item.getCount()+"人");
                // The medal and the number shown come from the row's adapter position, not from
                // the rank set in onSuccess.
                int position = helper.getPosition();
                if(0==position){
                    rankNumTv.setBackgroundResource(R.drawable.icon_jinpai);
                    rankNumTv.setText("");
                }else if(1==position){
                    rankNumTv.setBackgroundResource(R.drawable.icon_yinpai);
                    rankNumTv.setText("");
                }else if(2==position){
                    rankNumTv.setBackgroundResource(R.drawable.icon_tongpai);
                    rankNumTv.setText("");
                }else {
                    rankNumTv.setBackgroundResource(android.R.color.transparent);
                    // Positions from 3 onward show their one-based place, so position 3 shows "4".
                    rankNumTv.setText((helper.getPosition()+1)+"");
                }
                int count = Integer.parseInt(item.getCount());
                int preCount = Integer.parseInt(item.getPreCount());
                // For count 12 and preCount 9 the difference is 3 and the row shows "↑3人" in
                // green.
                int dynamicNum=count-preCount;
                if(dynamicNum>0){
                    //上升
                    dynamicTv.setText("↑"+dynamicNum+"人");
                    dynamicTv.setTextColor(Color.parseColor("#6EDE6E"));
                }else if(dynamicNum<0){
                    //下降
                    dynamicNum=preCount-count;
                    dynamicTv.setText("↓"+dynamicNum+"人");
                    dynamicTv.setTextColor(Color.parseColor("#fb1f1f"));
                }else if(dynamicNum==0){
                    //一样
                    dynamicTv.setText("→"+" 0"+"人");
                    dynamicTv.setTextColor(Color.parseColor("#6EDE6E"));
                }
            }
        };
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is fetched half a second after the adapter asks for it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNo is raised before getData so the request asks for the next page;
                        // onFail lowers it again if that request fails.
                        pageNo++;
                        getData();
                    }
                },500);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bound in onCreateView, since the fragment can outlive its view.
        bind.unbind();
    }
}
