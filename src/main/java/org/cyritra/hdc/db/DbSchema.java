/*
 * Names for the SQLite event cache: a single table where each row holds an event as text and its
 * insert time in milliseconds, keyed by an auto-incrementing id.
 */
package org.cyritra.hdc.db;

import org.cyritra.hdc.config.Config;

public interface DbSchema {
    public static final String DB_NAME = "HDC_SDK.db";
    /**
     * Raising Config.VERSION changes this value, which makes SQLiteOpenHelper call onUpgrade on
     * existing databases.
     */
    public static final int DB_VERSION = Config.VERSION;

    public static final String TABLE_NAME = "event_table";
    public static final String COLUMN_ID = "event_id";
    public static final String COLUMN_EVENT = "event";
    public static final String COLUMN_TIME = "event_time";


    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement," +
            COLUMN_EVENT + " text," +
            COLUMN_TIME + " integer)";
}
