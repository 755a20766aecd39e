/*
 * Reads one named column of a cursor's current row as a string or integer, and returns null when
 * that column holds NULL.
 */
package com.banking.bankinglibrary.sso.payrailz

import android.database.Cursor

object CursorHelper {

    fun getString(cursor: Cursor, columnName: String): String? {
        val col = cursor.getColumnIndex(columnName)
        return if(cursor.isNull(col)) null else cursor.getString(col)
    }

    fun getInteger(cursor: Cursor, columnName: String): Int? {
        val col = cursor.getColumnIndex(columnName)
        return if(cursor.isNull(col)) null else cursor.getInt(col)
    }


}
