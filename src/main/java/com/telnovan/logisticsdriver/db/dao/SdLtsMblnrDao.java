/*
 * Gives the app one shared object for reading and writing rows of the sd_lts_mblnr table through
 * the DBManager that HKDBManager.getInstance returns. Every operation follows the same order:
 * fetch the manager if the static field is still null, open it, run one table call, then close it.
 * Any exception becomes a printed stack trace and a false, zero, null or partial result instead of
 * a throw. ConventEntityUtil turns entities into ContentValues on the way in and fills a new
 * SdLtsMblnr from each cursor row on the way out, and queryAllBeans narrows the generic result
 * list to SdLtsMblnr.
 */
package com.telnovan.logisticsdriver.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovan.logisticsdriver.db.HKDBManager;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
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
public class SdLtsMblnrDao implements DaoInterface {
    /**
     * Context kept from the first getInstance call; it is used only to fetch dbManager again when
     * the static field is still null.
     */
    private Context mContext;
    private static SdLtsMblnrDao sdLtsMblnrDao;// 本类的实例
    /**
     * Static, so every call shares it; it is set by whichever of getInstance or an operation
     * reaches it first.
     */
    private static DBManager dbManager;// 数据库管理类
    private static final String TABLE_NAME = "sd_lts_mblnr";// 表名
    private static final long serialVersionUID = 1L;

    private SdLtsMblnrDao(Context context) {
        this.mContext = context;
    }

    /**
     * 单例模式 静态工厂 获取实例
     *
     * @param context 请手动传入Application的context
     */
    public static SdLtsMblnrDao getInstance(Context context) {
        // Only the first call creates the object, so contexts passed on later calls are ignored
        // and mContext keeps the first one.
        if (sdLtsMblnrDao == null) {
            sdLtsMblnrDao = new SdLtsMblnrDao(context);
        }
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(context);
        }
        return sdLtsMblnrDao;
    }

    /**
     * 对sd_lts_mblnr表完成插入操作
     *
     * @return 成功插入true, 失败|异常插入 return false
     */
    @Override
    public boolean insert(BaseEntity entity) {
        boolean isInsert = false;
        // Repeats the lazy lookup so the method still works if dbManager was never set; the same
        // guard opens every operation below.
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }
        try {
            dbManager.open();
            ContentValues values = ConventEntityUtil.object2ContentValues(entity);
            dbManager.insert(TABLE_NAME, null, values);
            dbManager.close();
            // Set only after insert and close both return without an exception; any value the
            // insert call itself returns is not read.
            isInsert = true;
        } catch (Exception e) {
            // Any exception from open, conversion, insert or close ends here, so the caller sees
            // false rather than an error.
            e.printStackTrace();
        }

        return isInsert;
    }


    /**
     * 对sd_lts_mblnr表完成更新操作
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
            // whereClause and whereArgs pass through unchanged as arrays; how they are paired is
            // left to DBManager.
            dbManager.udpate(TABLE_NAME, whereClause, whereArgs, values);
            dbManager.close();
            isUdpate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUdpate;
    }

    /**
     * 对sd_lts_mblnr表完成更新操作
     */
    public void udpate(Map whereClause, Map whereArgs) {
        // This Map-based variant takes no entity and returns nothing, so a failure shows only as
        // the printed stack trace.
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
     * 对sd_lts_mblnr表完成删除操作
     */
    @Override
    public boolean delete(String whereClause, String whereArgs) {
        boolean isDel = false;
        if (dbManager == null) {
            dbManager = HKDBManager.getInstance(mContext);
        }
        try {
            dbManager.open();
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
            // Removes every row of the table in one call; true means only that no exception was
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
     * 对sd_lts_mblnr表查询列表
     *
     * @return 返回的是SdLtsMblnr的列表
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
            // args goes in as the query condition with no ordering, the reverse of queryAll, which
            // passes no condition and an ordering.
            cursor = dbManager.queryTheCursor(TABLE_NAME, args, null);
            while (cursor.moveToNext()) {
                // A fresh entity is made for each row and handed to cursor2Object, and the object
                // it returns is what gets added.
                SdLtsMblnr entity = new SdLtsMblnr();
                entity = (SdLtsMblnr) ConventEntityUtil.cursor2Object(entity, cursor);
                list.add(entity);
            }
            cursor.close();
            dbManager.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if open throws before the list is created; if a later step throws, the rows read so
        // far are returned.
        return list;
    }


    /**
     * Counts matching rows by the cursor's size without building entities; 0 comes back both for
     * no match and for any exception.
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
     * 对sd_lts_mblnr表查询全部不带参数
     *
     * @return 返回的是SdLtsMblnr的列表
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
            // Same loop as queryList but with no condition, so every row is read, in the order
            // orderBy gives.
            Cursor cursor = dbManager.queryTheCursor(TABLE_NAME, null, orderBy);
            while (cursor.moveToNext()) {
                SdLtsMblnr entity = new SdLtsMblnr();
                entity = (SdLtsMblnr) ConventEntityUtil.cursor2Object(entity, cursor);
                list.add(entity);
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
    public List<SdLtsMblnr> queryAllBeans(String orderBy) {
        // Starts from an empty list so the caller never gets null, even when queryAll returns null
        // after an exception.
        List<SdLtsMblnr> list = new ArrayList<>();
        List<BaseEntity> datas = queryAll(orderBy);
        if (datas != null && datas.size() > 0) {
            for (BaseEntity entity : datas) {
                // The cast holds because queryAll fills its list only with SdLtsMblnr objects.
                list.add((SdLtsMblnr) entity);
            }
        }
        return list;
    }
}
