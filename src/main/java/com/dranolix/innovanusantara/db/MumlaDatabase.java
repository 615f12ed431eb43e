/*
 * Keeps the voice data in a local SQLite file. The file holds access tokens per server, locally
 * muted and ignored user ids per server, and client certificates as blobs. Tables are created on
 * first open. Each getter opens a readable database, binds the id as a query argument, and closes
 * its cursor before returning.
 */
package com.dranolix.innovanusantara.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's voice data: each server's access tokens and locally muted and ignored users, and the
 * client certificates.
 */
public class MumlaDatabase extends SQLiteOpenHelper {

    public MumlaDatabase(Context context) {
        // At version 1, onCreate runs only when the file is first made; with onUpgrade empty,
        // changing the version would leave existing tables as they are.
        super(context, "mumla.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tokens (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, server INTEGER)");
        // Neither table has a key, so the same server and user pair can be stored twice and is
        // then returned twice.
        db.execSQL("CREATE TABLE local_mute (server INTEGER, user INTEGER)");
        db.execSQL("CREATE TABLE local_ignore (server INTEGER, user INTEGER)");
        db.execSQL("CREATE TABLE certificates (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<String> getAccessTokens(long serverId) {
        ArrayList<String> tokens = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM tokens WHERE server = ?",
                new String[]{String.valueOf(serverId)})) {
            while (cursor.moveToNext()) tokens.add(cursor.getString(0));
        }
        return tokens;
    }

    public List<Integer> getLocalMutedUsers(long serverId) {
        return users("local_mute", serverId);
    }

    public List<Integer> getLocalIgnoredUsers(long serverId) {
        return users("local_ignore", serverId);
    }

    private List<Integer> users(String table, long serverId) {
        ArrayList<Integer> users = new ArrayList<>();
        // The table name is joined into the SQL only from the two fixed names passed by the
        // getters; serverId stays a bound argument.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT user FROM " + table + " WHERE server = ?",
                new String[]{String.valueOf(serverId)})) {
            while (cursor.moveToNext()) users.add(cursor.getInt(0));
        }
        return users;
    }

    /** The certificate's data, or null when there is no such certificate. */
    public byte[] getCertificateData(long id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM certificates WHERE _id = ?",
                new String[]{String.valueOf(id)})) {
            // moveToFirst() is false when no row has that id, giving null. The id -1 that Settings
            // reports for no certificate never matches, since autoincrement ids start at 1.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }
}
