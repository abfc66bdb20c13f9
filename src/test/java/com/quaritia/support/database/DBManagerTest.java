/*
 * Checks two things on the database that HKDBManager opens for the app. The schema holds just the
 * two SD tables, and queryTheCursor turns a list of where fragments into a filter that picks the
 * expected rows. Each test opens the shared instance, works through it and closes it. The helpers
 * insert delivery rows and read one column out of a cursor.
 */
package com.quaritia.support.database;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.db.HKDBManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The database rules the shipment list rests on, through the program's schema (HKDBManager). */
public class DBManagerTest extends DeviceTestBase {

    /**
     * Reads every row's value of the named column as a string, in cursor order, and closes the
     * cursor, so each cursor can be passed here once.
     */
    private static List<String> column(Cursor c, String name) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndexOrThrow(name)));
        c.close();
        return out;
    }

    private static void delivery(DBManager db, String delivery, String mblnr, String kunnername, String status) {
        ContentValues v = new ContentValues();
        v.put("delivery", delivery);
        v.put("mblnr", mblnr);
        v.put("kunnername", kunnername);
        v.put("ltsstatus", status);
        // Each row sets only these four columns; the test fails at once if the insert does not
        // report a positive result.
        assertTrue(db.insert("SD_V_DELIVERY", null, v) > 0);
    }

    @Test
    public void bothTablesOfTheSchemaExist() {
        DBManager db = HKDBManager.getInstance(app);
        db.open();
        // Two fragments filter sqlite_master to tables whose names start with SD, and sorting by
        // name makes the expected list's order fixed.
        assertEquals("[SD_LTS_MBLNR, SD_V_DELIVERY]", column(db.queryTheCursor("sqlite_master", new String[]{"type='table'", "name LIKE 'SD%'"}, "name"), "name").toString());
        db.close();
    }

    @Test
    public void whereFragmentsSelectTheRightRows() {
        DBManager db = HKDBManager.getInstance(app);
        db.open();
        delivery(db, "9000000011", "8000000001", "서울상사", "1");
        delivery(db, "9000000012", "8000000001", "O'Neil", "3");
        delivery(db, "9000000021", "8000000002", "대전물산", "2");
        // column=bare value (as MainActivity builds "mblnr=<number>"), a quoted value with '' inside,
        // and a fragment of another form used as written, all joined by AND.
        assertEquals("[9000000021]", column(db.queryTheCursor("SD_V_DELIVERY", new String[]{"mblnr=8000000002"}, null), "delivery").toString());
        assertEquals("[9000000012]", column(db.queryTheCursor("SD_V_DELIVERY", new String[]{"kunnername = 'O''Neil'"}, null), "delivery").toString());
        // Rows 9000000011 (status 1) and 9000000012 (status 3) share mblnr 8000000001; the status
        // fragment drops the second, so only one row passes both fragments.
        assertEquals("[9000000011]", column(db.queryTheCursor("SD_V_DELIVERY", new String[]{"mblnr=8000000001", "ltsstatus<>'3'"}, null), "delivery").toString());
        db.close();
    }
}
