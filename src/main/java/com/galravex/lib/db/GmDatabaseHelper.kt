/*
 * Keeps pending statistics records as text bodies in one SQLite table, where the auto-increment id
 * gives insertion order. The companion opens the helper lazily from SDKContextHolder's context on
 * first use and then reuses it. insert returns the new row id, query returns the oldest rows up to
 * a limit, and delete removes rows by id. closeDatabase drops the helper so that the next call
 * opens a new one.
 */
package com.galravex.lib.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.galravex.lib.SDKContextHolder

/**
 * 统计记录的本地存储：发送成功前记录保存在这里
 */
class GmDatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any change of schema version drops the table together with its unsent records, then
        // recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "gm_sdk_statistics.db"
        private const val DB_VERSION = 1
        private const val TABLE = "statis_record"
        internal var helper: GmDatabaseHelper? = null

        @Synchronized
        private fun db(): SQLiteDatabase {
            // Synchronized so that two threads cannot each create a helper; SDKContextHolder must
            // already hold a context, or getContext throws.
            val current = helper ?: GmDatabaseHelper(SDKContextHolder.getContext().applicationContext).also { helper = it }
            return current.writableDatabase
        }

        /**
         * 保存一条记录，返回它的 id
         */
        @JvmStatic
        fun insert(body: String): Long = db().insert(TABLE, null, ContentValues().apply { put("body", body) })

        /**
         * 最早保存的若干条记录（id 与内容）
         */
        @JvmStatic
        fun query(limit: Int): List<Pair<Long, String>> =
            db().query(TABLE, arrayOf("id", "body"), null, null, null, null, "id", limit.toString()).use { c ->
                generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList()
            }

        @JvmStatic
        fun delete(ids: List<Long>) {
            ids.forEach { db().delete(TABLE, "id = ?", arrayOf(it.toString())) }
        }

        @JvmStatic
        @Synchronized
        fun closeDatabase() {
            helper?.close()
            helper = null
        }
    }
}
