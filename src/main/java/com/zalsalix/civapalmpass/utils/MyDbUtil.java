/*
 * Keeps the recent-search history in the database through a lazily created singleton that holds
 * the RecentSearchBean DAO. Through replace, a search text appears at most once and is moved to
 * the end. When exactly ten rows remain, replace trims one before it inserts.
 */
package com.zalsalix.civapalmpass.utils;

import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.bean.RecentSearchBean;
import com.zalsalix.civapalmpass.greendao.gen.RecentSearchBeanDao;

import java.util.List;

public class MyDbUtil {

    private static MyDbUtil myDbUtil;
    private final RecentSearchBeanDao recentSearchBeanDao;

    private MyDbUtil() {
        recentSearchBeanDao = APPApplication.getDaoInstance().getRecentSearchBeanDao();
    }

    /**
     * Checks, locks, then checks again, so the DAO is looked up once; the application's DAO
     * session must already exist.
     */
    public static MyDbUtil getInstance() {
        if (myDbUtil == null) {
            synchronized (MyDbUtil.class) {
                if ( myDbUtil == null) {
                    myDbUtil =new MyDbUtil();
                }
            }
        }
        return myDbUtil;
    }

    //插入数据
    public void insertRecent(RecentSearchBean recentSearchBean){
        // insertOrReplace overwrites a row that has the same key rather than failing.
        recentSearchBeanDao.insertOrReplace( recentSearchBean );
    }

    //替换数据
    public void replace(RecentSearchBean recentSearchBean) {
        // Loaded before duplicates are removed, so the trim below picks its row from this earlier
        // list.
        List<RecentSearchBean> recentBeanList = queryAllRecent();

        //删除重复项，满10个时删除第一个
        if (!recentBeanList.isEmpty()) {
            List<RecentSearchBean> duplicates = recentSearchBeanDao.queryBuilder().where( RecentSearchBeanDao.Properties.Text.eq( recentSearchBean.getText() ) ).build().list();
            if (duplicates != null && duplicates.size() > 0) {
                for (RecentSearchBean searchBean : duplicates) {
                    //删除已存在的item
                    recentSearchBeanDao.delete(searchBean);
                }
            }
            // Example: ten rows and a new text give a count of 10, so one row is deleted and the
            // insert restores ten. If the text was already stored, deleting it leaves nine, so
            // nothing is trimmed.
            if (queryAllRecent() != null && queryAllRecent().size() == 10) {
                recentSearchBeanDao.delete(recentBeanList.get(0));
            }
        }
        // Runs on every path, including an empty table, where no duplicate check is done.
        insertRecent( recentSearchBean );
    }

    //查询所有数据
    public List<RecentSearchBean> queryAllRecent(){
        return recentSearchBeanDao.loadAll();
    }


    public void deleteAllRecent() {
        recentSearchBeanDao.deleteAll();
    }
}
