/*
 * Holds in one object the fields used across many plain calls; a call sets only its own fields and
 * leaves the rest null. Paging values and ids are kept as strings, while sex and month are boxed
 * integers so that they can be absent. The identity fields are filled by the constructor, and
 * setuId can replace the id before the body is sent.
 */
package com.zalsalix.cclib.request;

import android.content.Context;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.PreferenceUtils;

import java.util.List;

/**
 * Plain JSON body of the app's server calls (Gson writes every field that is set). The
 * constructor adds the signed-in user's id (uId) and token from the preferences; each call sets
 * the fields it needs.
 */
public class RequestBody {
    /**
     * Both start from the preferences in the constructor; with no value saved there they hold an
     * empty string, not null, so they are still sent when no one is signed in.
     */
    private String uId;
    private String token;
    /**
     * Kept as text; the int overloads of setPageNo and setPageSize convert, so setPageNo(3) stores
     * "3".
     */
    private String pageNo;
    private String pageSize;
    private String id;
    private String type;
    private String status;
    private String userName;
    private String userMobile;
    private String mobile;
    private String userLevel;
    private String userRole;
    /**
     * Boxed so it stays null, and is left out, until setSex is called; setSex takes an int, so no
     * setter can put it back to null.
     */
    private Integer sex;
    private String orgName;
    private String headImg;
    private String schoolName;
    private String personalPost;
    private String province;
    private String studentNum;
    /**
     * Declared List<?>, so any element objects may be passed; nothing here checks their type.
     */
    private List<?> gradeList;
    private List<?> classSubjectList;
    private List<?> classTypeList;
    private String letInPhone;
    private String messageType;
    private String messageId;
    private String title;
    private String content;
    private String pictures;
    private String mobileVersion;
    private String sysVersion;
    private String mobileModel;
    private String mobileManufacturers;
    private String typeId;
    private String catalogId;
    private String courseId;
    private String courseAttribute;
    private String key;
    private String emailAddress;
    private String goodsType;
    private String orderNo;
    private String payAccount;
    private String accountType;
    private String rechargeType;
    private String scheduleId;
    private String contact;
    private String count;
    private String attendeeIds;
    private String ticketId;
    private String schoolId;
    private String parentId;
    private String classId;
    private String appId;
    private String schoolStudycardId;
    private String cardNum;
    private String stuIds;
    private String cardName;
    private String cardType;
    private String countType;
    /**
     * Unlike sex, month has an Integer setter, so passing null clears it again.
     */
    private Integer month;

    /**
     * Reads the user's id and token once, at construction; a sign-in or sign-out afterwards does
     * not change a body already built. An empty string is the default when a preference is
     * missing.
     */
    public RequestBody(Context context) {
        uId = PreferenceUtils.getPrefString(context, Constant.USERID, "");
        token = PreferenceUtils.getPrefString(context, Constant.TOKEN, "");
    }

    /**
     * Replaces the id taken from the preferences; the token stays as read in the constructor.
     */
    public void setuId(String uId) {
        this.uId = uId;
    }

    /**
     * Only some fields have getters; the others can only be set.
     */
    public String getPageNo() {
        return pageNo;
    }

    /**
     * Stores the text unchecked; a value that is not a number is sent as given.
     */
    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Writes the same field as setPageNo(String); for example setPageNo(1) stores "1". The last
     * call of either overload wins.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = String.valueOf(pageNo);
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Converts like setPageNo(int); setPageSize(20) stores "20".
     */
    public void setPageSize(int pageSize) {
        this.pageSize = String.valueOf(pageSize);
    }

    /**
     * Same as setPageSize(String); the context is not needed.
     */
    public void setPageSize(Context context, String pageSize) {
        this.pageSize = pageSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * Boxes the int into the Integer field, so any call, even with 0, makes sex present in the
     * body.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setPersonalPost(String personalPost) {
        this.personalPost = personalPost;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    /**
     * The list object is kept, not copied, so changing it afterwards changes what this body sends.
     */
    public void setGradeList(List<?> gradeList) {
        this.gradeList = gradeList;
    }

    public void setClassSubjectList(List<?> classSubjectList) {
        this.classSubjectList = classSubjectList;
    }

    public void setClassTypeList(List<?> classTypeList) {
        this.classTypeList = classTypeList;
    }

    public void setLetInPhone(String letInPhone) {
        this.letInPhone = letInPhone;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the text as given; unlike RequestBodyEncrypt.setContent, nothing is encrypted here.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setMobileManufacturers(String mobileManufacturers) {
        this.mobileManufacturers = mobileManufacturers;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseAttribute() {
        return courseAttribute;
    }

    public void setCourseAttribute(String courseAttribute) {
        this.courseAttribute = courseAttribute;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setAttendeeIds(String attendeeIds) {
        this.attendeeIds = attendeeIds;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSchoolStudycardId() {
        return schoolStudycardId;
    }

    public void setSchoolStudycardId(String schoolStudycardId) {
        this.schoolStudycardId = schoolStudycardId;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getStuIds() {
        return stuIds;
    }

    public void setStuIds(String stuIds) {
        this.stuIds = stuIds;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    /**
     * Returns null when month was never set, so assigning the result to an int throws
     * NullPointerException.
     */
    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }
}
