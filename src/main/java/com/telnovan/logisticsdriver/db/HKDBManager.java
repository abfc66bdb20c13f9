package com.telnovan.logisticsdriver.db;

import android.content.Context;

import com.quaritia.support.database.DBManager;

/**
 * 数据库管理类
 */
public class HKDBManager extends DBManager {
    // 该变量是新建数据库使用
    private static final String DB_NAME = "hankooktire_driver.db";// 数据库的名称
    /**
     * Bumping this number is what makes the library run dropSql and then createSql on existing
     * installs, so all local rows are discarded on upgrade.
     */
    private static final int DB_VERSION = 6;// 数据库的版本

    /**
     * Both CREATE statements sit in one string separated by semicolons, and every column is TEXT,
     * so entity fields are stored and compared as strings.
     */
    private static String createSql = "CREATE TABLE SD_LTS_MBLNR(" +
            "ltsjid TEXT," +//접수번호
            "plant TEXT," +//플랜트
            "mblnr TEXT," +//물류문서번호
            " mblnrtype TEXT," +//물류문서유형
            "carcocd TEXT," +//공급자코드
            "carconame TEXT," +//공급자명
            "carno TEXT," +//차량번호
            "cartype TEXT," +//차량유형
            " packqty TEXT," +//포장수량
            "driid TEXT," +//기사ID
            "driname TEXT," +//기사명
            "dritel TEXT," +//기사연락처
            "leadate TEXT," +//리드일자
            " begdate TEXT," +//시작일자
            "enddate TEXT," +//종료일자
            "distance TEXT," +//거리
            "ltsstatus TEXT," +//물류상태

            "craempid TEXT," +//작성자ID
            "cradate TEXT," +//작성일자

            " modempid TEXT," +//변경자ID
            "moddate TEXT," +//변경일자

            "syschk TEXT," +
            "usechk TEXT," +//사용구분
            "delchk TEXT," +//삭제표시
            "sapchk TEXT," +//SAP연동체크
            "smemo TEXT," +//비고

            "kunnername TEXT);" +

            "CREATE TABLE SD_V_DELIVERY(" +
            "delivery TEXT," +//배송번호

            "mblnr TEXT," +//물류문서번호
            "kunnername TEXT," +//고객명
            "kunner TEXT," +//고객번호
            "ltsstatus TEXT" +//물류상태

            ");";

    // 该变量主要用来升级时，先删除已创建的表
    private static String dropSql = "DROP TABLE IF EXISTS sd_lts_mblnr;" +
            "DROP TABLE IF EXISTS SD_V_DELIVERY;";// 删除创建的表格

    public HKDBManager(Context context) {
        super(context);
    }

    /**
     * 获取实例
     *
     * @param context 请手动传入Application的context
     */
    public static DBManager getInstance(Context context) {

        // All DAOs share the instance returned here for the same name and version, so the schema
        // strings must cover every table the DAOs touch.
        return DBManager.getInstance(context, DB_NAME, DB_VERSION, createSql, dropSql);
    }
}
