/* Stand-in for the host SDK's Database (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

/**
 * One app-private SQLite database file, opened on first use through the application context (and
 * reopened if it was closed or the application context changed). Tables register their CREATE
 * statements here, so the schema is re-created whenever the file is reopened.
 */
public class Database {
    private final String fileName;
    private final List<String> schema = new ArrayList<>();
    private SQLiteDatabase db;
    private Context openedWith;

    public Database(String fileName) {
        this.fileName = fileName;
    }

    public synchronized SQLiteDatabase getInternalWriteDB() {
        Context ctx = AppContextHelper.appContext();
        if (db == null || !db.isOpen() || ctx != openedWith) {
            if (db != null && db.isOpen()) db.close();
            openedWith = ctx;
            db = ctx.openOrCreateDatabase(fileName, Context.MODE_PRIVATE, null);
            for (String sql : schema) db.execSQL(sql);
        }
        return db;
    }

    synchronized void ensureSchema(String createSql) {
        if (!schema.contains(createSql)) schema.add(createSql);
        getInternalWriteDB().execSQL(createSql);
    }
}
