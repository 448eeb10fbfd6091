/* Stand-in for the host SDK's Database (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

/**
 * One app-private SQLite database file, opened on first use through the application context. Tables
 * register their CREATE statements here, so the schema is re-created if the file is reopened.
 */
public class Database {
    private final String fileName;
    private final List<String> schema = new ArrayList<>();
    private SQLiteDatabase db;

    public Database(String fileName) {
        this.fileName = fileName;
    }

    public synchronized SQLiteDatabase getInternalWriteDB() {
        if (db == null || !db.isOpen()) {
            db = AppContextHelper.getContext().openOrCreateDatabase(fileName, Context.MODE_PRIVATE, null);
            for (String sql : schema) db.execSQL(sql);
        }
        return db;
    }

    synchronized void ensureSchema(String createSql) {
        if (!schema.contains(createSql)) schema.add(createSql);
        getInternalWriteDB().execSQL(createSql);
    }
}
