/*
 * Keeps event strings in SQLite: insertEvent saves one with the current time, queryRecentEvents
 * reads those from the past week, deleteEvent removes matching rows by content and clearEvents
 * empties the table. Every method is synchronized on the instance, so calls through getInstance
 * run one at a time.
 */
package org.cyritra.hdc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.cyritra.hdc.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of events waiting for upload. The static instance is created lazily and without
 * synchronization. Each method closes the database the others share, so they take turns.
 */
public class EventStore {
    private EventDbHelper helper;
    private static EventStore instance =  null;

    public EventStore(Context context){
        helper = new EventDbHelper(context);
    }

    /**
     * The first caller's context builds the helper; contexts passed by later callers are ignored.
     */
    public static EventStore getInstance(Context context){
        if(instance == null){
            instance = new EventStore(context);
        }
        return instance;
    }


    public synchronized List queryRecentEvents(){
        List list = new ArrayList();
        SQLiteDatabase db = helper.getWritableDatabase();

        // Selects only the event column where event_time is strictly above now minus one week; for
        // example, a now of 1,000,000,000,000 ms gives a cutoff of 999,395,200,000. orderBy is
        // null, so no row order is requested.
        Cursor c = db.query(DbSchema.TABLE_NAME,
                new String[] {DbSchema.COLUMN_EVENT},
                DbSchema.COLUMN_TIME + " > ?",
                new String[] {String.valueOf(System.currentTimeMillis() - Config.WEEK_MILLIS)},
                null,
                null,
                null);

        if(c != null){
            while (c.moveToNext()){
                list.add(c.getString(0));
            }
            c.close();
            db.close();
        }

        return list;
    }

    public synchronized boolean insertEvent(String event){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbSchema.COLUMN_EVENT, event);
        values.put(DbSchema.COLUMN_TIME, System.currentTimeMillis());
        long code = db.insert(DbSchema.TABLE_NAME, null, values);

        db.close();
        // db.insert returns the new row id, or -1 on error, so success means an id above zero.
        return code > 0;
    }

    public synchronized boolean clearEvents(){
        SQLiteDatabase db = helper.getWritableDatabase();
        int code = db.delete(DbSchema.TABLE_NAME, null, null);
        db.close();
        // delete returns the number of rows removed, so clearing an already empty table reports
        // false.
        return code > 0;
    }

    public synchronized boolean deleteEvent(String event){


        SQLiteDatabase db = helper.getWritableDatabase();

        // Matches the whole event text, so all rows with identical content are removed together;
        // the result is true if at least one row went.
        int code = db.delete(DbSchema.TABLE_NAME,
                DbSchema.COLUMN_EVENT + "= ?", new String[]{event});

        db.close();

        return code > 0;
    }
}
