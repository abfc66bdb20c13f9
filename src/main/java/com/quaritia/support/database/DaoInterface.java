package com.quaritia.support.database;

import java.util.List;

/**
 * The operations every table DAO offers.
 */
public interface DaoInterface {

    /** Inserts the entity as one row; true when no error occurred. */
    boolean insert(BaseEntity entity);

    /**
     * Sets the entity's non-null fields on the rows where each whereClause column equals the
     * whereArgs value at the same index.
     */
    boolean udpate(BaseEntity entity, String[] whereClause, String[] whereArgs);

    /** Deletes the rows whose column whereClause equals whereArgs. */
    boolean delete(String whereClause, String whereArgs);

    /** Deletes every row of the table. */
    boolean deleteAll();

    /** Rows matching all the where fragments (such as "mblnr='123'"). */
    List<BaseEntity> queryList(String[] args);

    /** All rows, in the given ORDER BY (null for none). */
    List<BaseEntity> queryAll(String orderBy);
}
