/*
 * Wraps the two order tables for callers that only hold a Context. Each call looks up the
 * DaoSession kept by BaseApplication, so that session must exist before any method here runs.
 * Writes go through insert-or-replace; deletes remove every row of one task, or every row of both
 * tables; reads return the matching rows in ascending dishesId order. The three search methods
 * catch query errors, log them and still return a list, empty on failure, so callers never see an
 * exception from them. After a read finishes, they switch on greenDAO's SQL and value logging.
 */
package com.seldato.mykitchen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seldato.mykitchen.BaseApplication;
import com.seldato.mykitchen.support.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库操作
 * 使用前要在Application中获取Session
 */
public class DbHelper {

    private static final String TAG="DbHelper";//标签
    /**
     * Only used to reach the application object; the getters cast it to BaseApplication and throw
     * ClassCastException if it is any other type.
     */
    Context context;


    public DbHelper(Context context) {
        this.context = context;

    }

    /**
     * 获取表操作对象
     */
    public BusOrderDao getBusOrderDao(){
        // The session is looked up on every call and not cached here, so this always uses whatever
        // session BaseApplication holds at that moment.
        return ((BaseApplication)context.getApplicationContext()).getDaoSession().getBusOrderDao();
    }

    /**
     * 获取表操作对象
     */
    public BusTangshiOrderDao getBusTangshiOrderDao(){
        return ((BaseApplication)context.getApplicationContext()).getDaoSession().getBusTangshiOrderDao();
    }

    /**
     * 获取db
     */
    public SQLiteDatabase getDb(){
        return ((BaseApplication)context.getApplicationContext()).getDb();
    }

    /**
     * 新增点菜数据
     */
    public void addBusOrder(BusOrder busOrder) {
        // A null row is logged and skipped instead of reaching the DAO.
        if(busOrder==null){
            LogUtil.log(TAG,"新增数据为空");
            return;

        }
        // A row whose key matches an existing row overwrites it; with BusOrder lacking toString,
        // the log shows only the default object text.
        getBusOrderDao().insertOrReplace(busOrder);
        LogUtil.log(TAG,"插入： "+busOrder.toString());

    }

    /**
     * 新增点菜数据
     */
    public void addBusTangshiOrder(BusTangshiOrder busTangshiOrder) {
        if(busTangshiOrder==null){
            LogUtil.log(TAG,"新增数据为空");
            return;

        }
        getBusTangshiOrderDao().insertOrReplace(busTangshiOrder);
        LogUtil.log(TAG,"插入： "+busTangshiOrder.toString());

    }

    /**
     * 根据Id删除点菜数据
     */
    public void deleteBusOrder(long busId) {
        //批量删除
        DeleteQuery<BusOrder> bd = getBusOrderDao().queryBuilder().where(BusOrderDao.Properties.BusId.eq(busId)).buildDelete();
        // Runs as a single DELETE for every row with this busId; objects already held in the
        // session's identity cache are left there.
        bd.executeDeleteWithoutDetachingEntities();
        LogUtil.log(TAG,"删除BusOrder： "+busId);


    }

    /**
     * 根据Id删除点菜数据
     */
    public void deleteBusTangshiOrder(long busId) {
        //批量删除
        DeleteQuery<BusTangshiOrder> bd = getBusTangshiOrderDao().queryBuilder().where(BusTangshiOrderDao.Properties.BusId.eq(busId)).buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
        LogUtil.log(TAG,"删除BusTangshiOrder： "+busId);


    }

    /**
     * 清空点菜数据
     */
    public void deleteAllOrder(){
        // Clears both tables, not just one; call DaoSession.clear too if cached objects must also
        // go.
        getBusOrderDao().deleteAll();
        getBusTangshiOrderDao().deleteAll();
        LogUtil.log(TAG,"清空");
    }

    /**
     * 根据任务id查询点菜数据
     */
    public List searchBusOrderByBusId(long busId) {
        // Created before the try so that a failed query still returns this empty list.
        List<BusOrder> orderList = new ArrayList<>();

        try {

            Query<BusOrder> query = getBusOrderDao().queryBuilder()
                    .where(
                            BusOrderDao.Properties.BusId.eq(busId))
                    .orderAsc(BusOrderDao.Properties.DishesId)
                    .build();
            // Rows come back ordered by dishesId, smallest first; a task with no rows yields an
            // empty list.
            orderList.addAll(query.list());

            //获取所有数据后在设置sql语句打印，要不然太大了

            LogUtil.log(TAG,"查找的总数："+orderList.size());

            // These flags are static, so once set they stay on for every later query in the
            // process, not just this one.
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;

        }catch (Exception e) {
            LogUtil.log("sql",e);
        }finally {
            // Returning from finally means the caller always gets a list, empty if the query
            // threw.
            return orderList;
        }
    }

    /**
     * 根据任务id查询点菜数据
     */
    public List searchBusTangshiOrderByBusId(long busId) {
        List<BusTangshiOrder> tangshiOrderList = new ArrayList<>();

        try {

            Query<BusTangshiOrder> query = getBusTangshiOrderDao().queryBuilder()
                    .where(BusTangshiOrderDao.Properties.BusId.eq(busId))
                    .orderAsc(BusTangshiOrderDao.Properties.DishesId)
                    .build();
            tangshiOrderList.addAll(query.list());

            //获取所有数据后在设置sql语句打印，要不然太大了

            LogUtil.log(TAG,"查找的总数："+tangshiOrderList.size());

            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;

        }catch (Exception e) {
            LogUtil.log("sql",e);
        }finally {
            return tangshiOrderList;
        }
    }

    /**
     * 查询所有点菜
     */
    public List searchAll() {
        List<BusOrder> orderList = new ArrayList<>();

        try {

            // Matches rows with id of 0 or more; a row with a negative or NULL id is left out
            // because the comparison is not true for it.
            Query<BusOrder> query = getBusOrderDao().queryBuilder()
                    .where(
                            BusOrderDao.Properties.Id.ge(0L))
                    .orderAsc(BusOrderDao.Properties.DishesId)
                    .build();
            orderList.addAll(query.list());

            //获取所有数据后在设置sql语句打印，要不然太大了

            LogUtil.log(TAG,"查找的总数："+orderList.size());

            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;

        }catch (Exception e) {
            LogUtil.log("sql",e);
        }finally {
            return orderList;
        }
    }

}
