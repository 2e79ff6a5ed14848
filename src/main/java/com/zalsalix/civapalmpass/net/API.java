/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit turns each annotated
 * method into a call whose relative path is resolved against the base URL of the Retrofit instance
 * that creates it. Nearly every method POSTs its single argument as the request body and returns
 * an rx Observable, so nothing is sent until a caller subscribes. The login, logout,
 * verification-code and password calls, plus the three eclp-service calls, take a
 * RequestBodyEncrypt; the rest take the plain cclib RequestBody. Most replies come in the shared
 * Response wrapper with a payload typed per endpoint, while a few are raw or unwrapped.
 */
package com.zalsalix.civapalmpass.net;

import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.request.RequestBodyEncrypt;
import com.zalsalix.civapalmpass.bean.AboutUs;
import com.zalsalix.civapalmpass.bean.BuyHistoryBean;
import com.zalsalix.civapalmpass.bean.CampusBean;
import com.zalsalix.civapalmpass.bean.CardPack;
import com.zalsalix.civapalmpass.bean.ClassBean;
import com.zalsalix.civapalmpass.bean.ClassTypeBean;
import com.zalsalix.civapalmpass.bean.CommInfoBean;
import com.zalsalix.civapalmpass.bean.CommonQuestion;
import com.zalsalix.civapalmpass.bean.CourseBuyHadBean;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.zalsalix.civapalmpass.bean.CourseLiveBean;
import com.zalsalix.civapalmpass.bean.CourseNewBean;
import com.zalsalix.civapalmpass.bean.CourseTypeBean;
import com.zalsalix.civapalmpass.bean.GradeBean;
import com.zalsalix.civapalmpass.bean.HomeInfoBean;
import com.zalsalix.civapalmpass.bean.LatestVersionIndexBean;
import com.zalsalix.civapalmpass.bean.MechanismBean;
import com.zalsalix.civapalmpass.bean.MechanismForTeacherBean;
import com.zalsalix.civapalmpass.bean.MessageBean;
import com.zalsalix.civapalmpass.bean.MessageDetailBean;
import com.zalsalix.civapalmpass.bean.MyMsgBean;
import com.zalsalix.civapalmpass.bean.MySignUp;
import com.zalsalix.civapalmpass.bean.NewMsgBean;
import com.zalsalix.civapalmpass.bean.OrderDownBean;
import com.zalsalix.civapalmpass.bean.OrganizationBean;
import com.zalsalix.civapalmpass.bean.PosterBean;
import com.zalsalix.civapalmpass.bean.RankListBean;
import com.zalsalix.civapalmpass.bean.RechargeBean;
import com.zalsalix.civapalmpass.bean.RechargeRecordBean;
import com.zalsalix.civapalmpass.bean.RechargeWalletBean;
import com.zalsalix.civapalmpass.bean.RegisterLoginBean;
import com.zalsalix.civapalmpass.bean.SchoolInfoBean;
import com.zalsalix.civapalmpass.bean.SearchBean;
import com.zalsalix.civapalmpass.bean.SignBean;
import com.zalsalix.civapalmpass.bean.SignOnLineBean;
import com.zalsalix.civapalmpass.bean.SignPicBean;
import com.zalsalix.civapalmpass.bean.SignRankBean;
import com.zalsalix.civapalmpass.bean.SignResultBean;
import com.zalsalix.civapalmpass.bean.StudentDetailBean;
import com.zalsalix.civapalmpass.bean.StudyCardBean;
import com.zalsalix.civapalmpass.bean.SubjectBean;
import com.zalsalix.civapalmpass.bean.SysConfigBean;
import com.zalsalix.civapalmpass.bean.TicketCheck;
import com.zalsalix.civapalmpass.bean.UserDetailBean;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Only declarations live here, and Retrofit.create builds the implementation. The path string,
 * HTTP verb and parameter annotations are therefore the whole contract: renaming a Java method
 * never changes the request, but editing an annotation string does.
 */
public interface API {

    //登录
    @POST("organizationMsz-service/user/v1/login.do")
    Observable<Response<String>> login(@Body RequestBodyEncrypt body);

    //自动注册或自动登录
    @POST("organizationMsz-service/user/v1/userTempSign.do")
    Observable<Response<RegisterLoginBean>> userTempSign(@Body RequestBody body);

    //校区信息
    @POST("organizationMsz-service/manage/v3/getSchoolByParentId.do")
    Observable<Response<List<CampusBean.CampusDetailBean>>> getCampusInfo(@Body com.zalsalix.cclib.request.RequestBody body);

    //班级信息
    @POST("organizationMsz-service/manage/v3/findClassBySchoolId.do")
    Observable<Response<List<ClassBean.ClassDetailBean>>> getClassInfo(@Body com.zalsalix.cclib.request.RequestBody body);

    //学员信息
    @POST("organizationMsz-service/manage/v3/findStudentByClassId.do")
    Observable<Response<List<StudentDetailBean>>> getStudents(@Body com.zalsalix.cclib.request.RequestBody body);

    //个人信息
    @POST("organizationMsz-service/user/v1/getUserDetailInfo.do")
    Observable<Response<UserDetailBean>> getUserDetailInfo(@Body com.zalsalix.cclib.request.RequestBody body);

    //更新头像
    @POST("organizationMsz-service/user/v1/uploadHeadImg.do")
    Observable<Response<String>> uploadHeadImg(@Body com.zalsalix.cclib.request.RequestBody body);

    //查询消息
    @POST("organizationMsz-service/user/v1/queryMessage.do")
    Observable<Response<MessageBean>> queryMessage(@Body com.zalsalix.cclib.request.RequestBody body);
    /**
     * This is a variant of queryMessage on the path ending in 1, and its payload is parsed as
     * MyMsgBean.ContentBean instead of MessageBean. The two are separate endpoints, so their
     * results are not interchangeable.
     */
    @POST("organizationMsz-service/user/v1/queryMessage1.do")
    Observable<Response<MyMsgBean.ContentBean>> queryMessage1(@Body com.zalsalix.cclib.request.RequestBody body);

    //判断是否有新的信息
    @POST("organizationMsz-service/user/v1/haveNewMessage1.do")
    Observable<Response<NewMsgBean.ContentBean>> haveNewMessage(@Body com.zalsalix.cclib.request.RequestBody body);
    /**
     * @param url url
     * @return 文件流
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    //登出
    @POST("organizationMsz-service/user/v1/logout.do")
    Observable<Response> logout(@Body RequestBodyEncrypt body);

    //机构信息
    @POST("organizationMsz-service/manage/v3/getSchoolInfoByUserId.do")
    Observable<Response<OrganizationBean.OrganizationDetailBean>> getOrganizationMsg(@Body com.zalsalix.cclib.request.RequestBody body);

    //老师信息
    @POST("organizationMsz-service/user/v1/getTecherInfo.do")
    Observable<Response<MechanismForTeacherBean>> getTecherInfo(@Body com.zalsalix.cclib.request.RequestBody body);

    //学生信息
    @POST("organizationMsz-service/user/v1/getStudentInfo.do")
    Observable<Response<MechanismBean>> getStudentInfo(@Body com.zalsalix.cclib.request.RequestBody body);

    //系统配置
    @POST("organizationMsz-service/manage/v1/getSysConfig.do")
    Observable<Response<List<SysConfigBean>>> getSysConfig(@Body com.zalsalix.cclib.request.RequestBody body);

    //首页接口
    @POST("organizationMsz-service/manage/v1/getHomePageInfo.do")
    Observable<Response<HomeInfoBean>> getHomePageInfo(@Body com.zalsalix.cclib.request.RequestBody body);

    //学校信息
    @POST("organizationMsz-service/manage/v1/getSchoolInfo.do")
    Observable<Response<SchoolInfoBean>> getSchoolInfo(@Body com.zalsalix.cclib.request.RequestBody body);


    //获取课程
    @POST("organizationMsz-service/manage/v3/getTCourseManageList.do")
    Observable<Response<CourseNewBean>> getTCourseManageList(@Body com.zalsalix.cclib.request.RequestBody body);

    //课程信息
    @POST("organizationMsz-service/manage/v3/getTCourseManageById.do")
    Observable<Response<CourseDetailBean>> getTCourseManageById(@Body com.zalsalix.cclib.request.RequestBody body);

    //用户注册
    @POST("organizationMsz-service/user/v1/sendVerificationCode.do")
    Observable<Response> sendVerificationCode(@Body RequestBodyEncrypt body);

    //查看验证码是否正确 验证码不讲改变的
    @POST("organizationMsz-service/user/v1/verificationCodeCheck.do")
    Observable<Response> verificationCodeCheck(@Body RequestBodyEncrypt body);

    //忘记密码
    @POST("organizationMsz-service/user/v1/forgetPassword.do")
    Observable<Response> forgetPassword(@Body RequestBodyEncrypt body);

    //意见反馈
    @POST("organizationMsz-service/user/v1/addUserOpinion.do")
    Observable<Response> addUserOpinion(@Body com.zalsalix.cclib.request.RequestBody body);

    //已购课程
    @POST("organizationMsz-service/payment/v1/purchasedCourses2.do")
    Observable<Response<CourseBuyHadBean>> purchasedCourses(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Declared with the raw Response type, so no payload class is given and callers get no typed
     * data back from it.
     */
    @POST("organizationMsz-service/user/v1/editSex.do")
    Observable<Response> editSex(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * findProvince also returns a raw Response, so whatever the server sends in the payload is not
     * mapped to any bean by this declaration.
     */
    @POST("organizationMsz-service/user/v1/findProvince.do")
    Observable<Response> findProvince(@Body com.zalsalix.cclib.request.RequestBody body);

    //机构列表
    @POST("organizationMsz-service/user/v1/findStudentNum.do")
    Observable<Response<CommInfoBean>> findStudentNum(@Body com.zalsalix.cclib.request.RequestBody body);

    //职位列表
    @POST("organizationMsz-service/user/v1/findPost.do")
    Observable<Response<CommInfoBean>> findPost(@Body com.zalsalix.cclib.request.RequestBody body);



    //通过key搜索课程
    @POST("organizationMsz-service/manage/v3/searchTCourseManageListByKey.do")
    Observable<SearchBean> search(@Body com.zalsalix.cclib.request.RequestBody body);

    //课程类型
    @POST("organizationMsz-service/user/v1/findClassType.do")
    Observable<Response<ClassTypeBean>> findClassType(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * The annotation line comes before the comment here, the reverse of the other methods;
     * Retrofit reads only the annotation, so this placement has no effect on the request.
     */
    @POST("organizationMsz-service/user/v1/findClassSubject.do")
    //课程科目
    Observable<Response<SubjectBean>> findClassSubject(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Like findClassType and findClassSubject, findGrade posts to user/v1 and yields a single bean
     * inside Response rather than a List.
     */
    @POST("organizationMsz-service/user/v1/findGrade.do")
    //年级
    Observable<Response<GradeBean>> findGrade(@Body com.zalsalix.cclib.request.RequestBody body);

    //发送邮件（发送交易单）
    @POST("organizationMsz-service/manage/v3/sendEmail.do")
    Observable<Response<String>> sendEmail(@Body com.zalsalix.cclib.request.RequestBody body);

    //order
    @POST("organizationMsz-service/payment/v1/invokeOrder.do")
    Observable<Response<OrderDownBean>> invokeOrder(@Body com.zalsalix.cclib.request.RequestBody body);
    /**
     * Sits beside invokeOrder in the payment/v1 group, but unlike invokeOrder, which yields an
     * OrderDownBean, pay returns a raw Response with no typed payload.
     */
    @POST("organizationMsz-service/payment/v1/pay.do")
    Observable<Response> pay(@Body com.zalsalix.cclib.request.RequestBody body);
    //查看最新的版本
    @POST("organizationMsz-service/user/v1/latestVersionIndex.do")
    Observable<Response<LatestVersionIndexBean>> latestVersionIndex(@Body com.zalsalix.cclib.request.RequestBody body);


    //学习卡
    @POST("organizationMsz-service/manage/v3/findCardByUserId.do")
    Observable<Response<List<StudyCardBean.StudyCardListBean>>> getStudyCard(@Body com.zalsalix.cclib.request.RequestBody body);



    //order(商品使用学习卡)
    @POST("organizationMsz-service/payment/v1/userCard.do")
    Observable<Response<String>> chargeStudyCard(@Body com.zalsalix.cclib.request.RequestBody body);

    //已购买科目查询
    @POST("organizationMsz-service/payment/v1/buyHistory.do")
    Observable<Response<BuyHistoryBean>> buyHistory(@Body com.zalsalix.cclib.request.RequestBody body);

    //充值记录
    @POST("organizationMsz-service/manage/v3/getRechargeDetailByUserId.do")
    Observable<Response<List<RechargeRecordBean.RechargeDetailBean>>> chargeRecord(@Body com.zalsalix.cclib.request.RequestBody body);

    //关于我们
    @POST("organizationMsz-service/user/v1/aboutUs.do")
    Observable<Response<AboutUs>> aboutUs(@Body com.zalsalix.cclib.request.RequestBody body);

    //常见问题
    @POST("organizationMsz-service/user/v1/comQuesIndex.do")
    Observable<Response<List<CommonQuestion>>> comQuesIndex(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Recharge history under payment/v1 returns one RechargeBean. It is distinct from
     * chargeRecord, which reads manage/v3 and returns a list of RechargeDetailBean entries.
     */
    @POST("organizationMsz-service/payment/v1/rechargeHistory.do")
    Observable<Response<RechargeBean>> rechargeHistory(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * 充值余额（列表）
     */
    @POST("organizationMsz-service/payment/v1/getRechargeList.do")
    Observable<Response<RechargeWalletBean>> getRechargeList(@Body com.zalsalix.cclib.request.RequestBody body);

    //消息状态更改
    @POST("organizationMsz-service/user/v1/messageStatusChange1.do")
    Observable<Response<String>> updateMessageState(@Body com.zalsalix.cclib.request.RequestBody body);

    //消息详情
    @POST("organizationMsz-service/user/v1/readContent.do")
    Observable<Response<MessageDetailBean>> getMsgDetail(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Targets the eclp-service path instead of organizationMsz-service, but the path is still
     * relative, so it resolves against the same base URL. Besides the encrypted body, signature,
     * echostr, timestamp and nonce are appended to the URL as query parameters, and Retrofit
     * leaves out any of them passed as null. The result is typed as a String inside Response.
     */
    @POST("eclp-service/payment/config/getWxSecretKeyEI.do")
    Observable<Response<String>> getWxSecretKeyEI(@Body RequestBodyEncrypt body, @Query("signature") String signature,
                                                  @Query("echostr") String echostr, @Query("timestamp") String timestamp,
                                                  @Query("nonce") String nonce);

    /**
     * Uses the same body and query-parameter scheme as getWxSecretKeyEI, but the result is a raw
     * Response, so the reply carries no declared payload type.
     */
    @POST("eclp-service/payment/config/getAliSecretKeyEI.do")
    Observable<Response> getAliSecretKeyEI(@Body RequestBodyEncrypt body, @Query("signature") String signature,
                                                  @Query("echostr") String echostr, @Query("timestamp") String timestamp,
                                                  @Query("nonce") String nonce);

    /**
     * The third eclp-service call takes the same encrypted body and four query parameters. It sits
     * under userPayment/v1 instead of payment/config and also returns a raw Response.
     */
    @POST("eclp-service/userPayment/v1/paymentOrderPreserveEI.do")
    Observable<Response> paymentOrderPreserveEI(@Body RequestBodyEncrypt body, @Query("signature") String signature,
                                                           @Query("echostr") String echostr, @Query("timestamp") String timestamp,
                                                           @Query("nonce") String nonce);

    /**
     * Returns a list of CourseLiveBean items wrapped in Response.
     */
    @POST("organizationMsz-service/manage/v3/getLatelyTelecast.do")
    Observable<Response<List<CourseLiveBean>>> getLatelyTelecast(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Unlike most methods, the result type is SignOnLineBean itself rather than Response of it.
     * The converter therefore maps the whole reply onto that bean, and any handling keyed on the
     * Response wrapper does not apply; search declares the same unwrapped shape.
     */
    @POST("organizationMsz-service/manage/v3/getMoreOnlineEnlist.do")
    Observable<SignOnLineBean> getSignOnLine(@Body com.zalsalix.cclib.request.RequestBody body);

    //获取排名榜
    @POST("organizationMsz-service/manage/v1/getRankingList.do")
    Observable<Response<List<RankListBean>>> getRankingList(@Body com.zalsalix.cclib.request.RequestBody body);

    //课程分类
    @POST("organizationMsz-service/manage/v3/getCatalogManageList.do")
    Observable<Response<List<CourseTypeBean>>> getCatalogManageList(@Body com.zalsalix.cclib.request.RequestBody body);

    //线下课程接口
    @POST("organizationMsz-service/payment/v1/courseOffline/pay.do")
    Observable<Response> payClass(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Offline-course counterpart of invokeOrder under the courseOffline path, yielding the same
     * OrderDownBean type; payClass above is the matching raw-Response counterpart of pay.
     */
    @POST("organizationMsz-service/payment/v1/courseOffline/invokeOrder.do")
    Observable<Response<OrderDownBean>> invokeOrderClass(@Body com.zalsalix.cclib.request.RequestBody body);

    //线下课程 报名情况
    @POST("organizationMsz-service/manage/v3/courseOffline/apply/list.do")
    Observable<Response<MySignUp>> getMySinUp(@Body RequestBody body);

    //门票包
    @POST("organizationMsz-service/manage/v3/courseOffline/ticket/list.do")
    Observable<Response<CardPack>> getCardPack(@Body RequestBody body);

    //验证门票
    @POST("organizationMsz-service/manage/v3/courseOffline/ticket/check.do")
    Observable<Response<TicketCheck>> checkTicket(@Body com.zalsalix.cclib.request.RequestBody body);

    //使用门票
    @POST("organizationMsz-service/manage/v3/courseOffline/ticket/use.do")
    Observable<Response> useTicket(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Opens the sign group under manage/v3. signIn returns a SignResultBean, and the record, rank
     * and picture-detail calls below each read through their own bean.
     */
    @POST("organizationMsz-service/manage/v3/sign.do")
    Observable<Response<SignResultBean>> signIn(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * The sign/record path, with its result typed as SignBean.
     */
    @POST("organizationMsz-service/manage/v3/sign/record.do")
    Observable<Response<SignBean>> getSignRecord(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * Posts to getPosterForLoadingPage, and the reply is a single PosterBean.
     */
    @POST("organizationMsz-service/manage/v3/getPosterForLoadingPage.do")
    Observable<Response<PosterBean>> getPoster(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * The sign/rank path, with its result typed as SignRankBean.
     */
    @POST("organizationMsz-service/manage/v3/sign/rank.do")
    Observable<Response<SignRankBean>> getSignRank(@Body com.zalsalix.cclib.request.RequestBody body);

    /**
     * The last sign endpoint, sign/pic/detail, with its result typed as SignPicBean.
     */
    @POST("organizationMsz-service/manage/v3/sign/pic/detail.do")
    Observable<Response<SignPicBean>> getSignPic(@Body com.zalsalix.cclib.request.RequestBody body);
}
