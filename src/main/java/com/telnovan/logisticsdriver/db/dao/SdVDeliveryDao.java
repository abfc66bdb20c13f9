/*
 * Gives the app one shared object for reading and writing rows of the SD_V_DELIVERY table through
 * the DBManager from HKDBManager.getInstance. Every operation fetches the manager if the static
 * field is still null, opens it, runs a single table call and closes it. Exceptions are printed,
 * and the caller gets false, zero, null or a partial list instead. ConventEntityUtil maps entities
 * to ContentValues for writes and fills a new SdVDelivery from each cursor row for reads.
 * queryAllBeans and queryByMblbr wrap queryAll and queryList, casting each result to SdVDelivery
 * and always returning a non-null list.
 */
package com.telnovan.logisticsdriver.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovan.logisticsdriver.db.HKDBManager;
import com.telnovan.logisticsdriver.db.entity.SdVDelivery;
import com.quaritia.baselibrary.utils.common.ConventEntityUtil;
import com.quaritia.support.database.BaseEntity;
import com.quaritia.support.database.DBManager;
import com.quaritia.support.database.DaoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作类
 */
public class SdVDeliveryDao implements DaoInterface {
    /**
     * Context from the first getInstance call; it is used only to fetch dbManager again when the
     * static field is null.
     */
    private Context mContext;
    private static SdVDeliveryDao sdVDeliveryDao;// 本类的实例
    /**
     * Separate from the field in SdLtsMblnrDao, but both are filled by HKDBManager.getInstance
     * with the same database name and version.
     */
    private static DBManager dbManager;// 数据库管理类
    /**
     * Upper case, matching the CREATE TABLE SD_V_DELIVERY statement in HKDBManager.
     */
    private static final String TABLE_NAME = "SD_V_DELIVERY";// 表名
    private static final long serialVersionUID = 1L;

    private SdVDeliveryDao(Context context) {
        this.mContext = context;
    }

    /**
     * 单例模式 静态工厂 获取实例
     *
     * @param context 请手动传入Application的context
     */
    public static SdVDeliveryDao getInstance(Context context) {
        // Only the first call builds the object, so mContext keeps the context of that call and
        // later contexts are ignored.
        if (sdVDeliveryDao == null) {
            sdVDeliveryDao = new SdVDeliveryDao(context);
        }
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(context);
        }
        return sdVDeliveryDao;
    }

    /**
     * 对SD_V_DELIVERY表完成插入操作
     *
     * @return 成功插入true, 失败|异常插入 return false
     */
    @Override
    public boolean insert(BaseEntity entity) {
        boolean isInsert = false;
        // Lazy lookup repeated in every operation, so none depends on getInstance having set
        // dbManager earlier.
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }
        try {
            dbManager.open();
            ContentValues values = ConventEntityUtil.object2ContentValues(entity);
            dbManager.insert(TABLE_NAME, null, values);
            dbManager.close();
            // True only when open, conversion, insert and close all return without throwing; the
            // insert's own result is not read.
            isInsert = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isInsert;
    }


    /**
     * 对SD_V_DELIVERY表完成更新操作
     */
    @Override
    public boolean udpate(BaseEntity entity, String[] whereClause, String[] whereArgs) {
        boolean isUdpate = false;
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }
        try {
            dbManager.open();
            ContentValues values = ConventEntityUtil.object2ContentValues(entity);
            // Condition and arguments go through unchanged as arrays; their pairing is left to
            // DBManager.
            dbManager.udpate(TABLE_NAME, whereClause, whereArgs, values);
            dbManager.close();
            isUdpate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUdpate;
    }

    /**
     * 对SD_V_DELIVERY表完成更新操作
     */
    public void udpate(Map whereClause, Map whereArgs) {
        // With no return value, a failed update is visible only as the printed stack trace.
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }
        try {
            dbManager.open();
            dbManager.udpate(TABLE_NAME, whereClause, whereArgs);
            dbManager.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 对SD_V_DELIVERY表完成删除操作
     */
    @Override
    public boolean delete(String whereClause, String whereArgs) {
        boolean isDel = false;
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }
        try {
            dbManager.open();
            // Here the condition and its argument are one string each, unlike udpate, which takes
            // arrays.
            dbManager.delete(TABLE_NAME, whereClause, whereArgs);
            dbManager.close();
            isDel = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDel;
    }

    @Override
    public boolean deleteAll() {
        boolean isDel = false;
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }
        try {
            dbManager.open();
            // Clears every row of the table in one call; true means only that no exception was
            // thrown.
            dbManager.deleteAll(TABLE_NAME);
            dbManager.close();
            isDel = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDel;
    }


    /**
     * 对SD_V_DELIVERY表查询列表
     *
     * @return 返回的是SdVDelivery的列表
     */
    @Override
    public List<BaseEntity> queryList(String[] args) {
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }

        List<BaseEntity> list = null;
        Cursor cursor = null;
        try {
            dbManager.open();
            list = new ArrayList<>();
            // args goes in as the condition with no ordering, whereas queryAll passes no condition
            // and an ordering.
            cursor = dbManager.queryTheCursor(TABLE_NAME, args, null);
            while (cursor.moveToNext()) {
                SdVDelivery entity = new SdVDelivery();
                // Each row gets a new entity that cursor2Object fills from the current cursor
                // position; its returned object is added.
                entity = (SdVDelivery) ConventEntityUtil.cursor2Object(entity, cursor);
                list.add(entity);
            }
            cursor.close();
            dbManager.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if open throws before the list exists; if a later step throws, the rows read so far
        // are returned.
        return list;
    }


    /**
     * Counts matches from the cursor's size without building entities; 0 means either no matching
     * rows or an exception.
     */
    public int queryCountList(String[] args) {
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }

        Cursor cursor = null;
        try {
            dbManager.open();
            cursor = dbManager.queryTheCursor(TABLE_NAME, args, null);
            int queryColum = cursor.getCount();
            cursor.close();
            dbManager.close();
            return queryColum;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 对SD_V_DELIVERY表查询全部不带参数
     *
     * @return 返回的是SdVDelivery的列表
     */
    @Override
    public List<BaseEntity> queryAll(String orderBy) {
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }

        List<BaseEntity> list = null;
        try {
            dbManager.open();
            list = new ArrayList<>();
            Cursor cursor = dbManager.queryTheCursor(TABLE_NAME, null, orderBy);
            // For an empty result the loop is skipped; moveToNext would return false at once
            // anyway, so either way the list comes back empty.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SdVDelivery entity = new SdVDelivery();
                    entity = (SdVDelivery) ConventEntityUtil.cursor2Object(entity, cursor);
                    list.add(entity);
                }
            }

            cursor.close();
            dbManager.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询全部数据
     */
    public List<SdVDelivery> queryAllBeans(String orderBy) {
        // Starts empty so callers never get null, even when queryAll returns null after an
        // exception.
        List<SdVDelivery> list = new ArrayList<>();
        List<BaseEntity> datas = queryAll(orderBy);
        if (datas != null && datas.size() > 0) {
            for (BaseEntity entity : datas) {
                list.add((SdVDelivery) entity);
            }
        }
        return list;
    }

    /**
     * 查询列表
     */
    public List<SdVDelivery> queryByMblbr(String[] where){
        // where goes to queryList unchanged, so the filter is whatever that array holds; each
        // result is cast to SdVDelivery.
        List<SdVDelivery> list = new ArrayList<>();
        List<BaseEntity> datas = queryList(where);
        // A null from queryList after an exception leaves the result empty instead of null.
        if (datas != null && datas.size() > 0) {
            for (BaseEntity entity : datas) {
                list.add((SdVDelivery) entity);
            }
        }
        return list;

    }
}
