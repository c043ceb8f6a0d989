/*
 * Keeps a local SQLite table of saved login accounts and maps its rows to and from UserInfo
 * objects. Each read method queries the table and builds one UserInfo per row, passing a non-empty
 * stored password through PasswordCodec.decode. It then sorts the list newest first by the
 * last-login text and returns either the whole list or a copy of its first entry. Writers key rows
 * either by account alone or by account plus login type, and pass non-empty passwords through
 * PasswordCodec.encode before storing them. Every method reaches the database through the one
 * DatabaseHelper built in the constructor, so nothing may be called after close(), which drops
 * that helper.
 */
package com.norlatro.layout.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.util.PasswordCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each method runs its statements without a transaction. A delete followed by an insert, as in
 * insertUser, is therefore two separate writes.
 */
public class UserInfoDao {
    /**
     * Column names are public constants so that the create statement, every query and every
     * ContentValues key use one spelling. NICKNAME maps to the column nikename as written.
     * Renaming a constant changes the schema only for tables created afterwards, while a table
     * that already exists keeps its old columns.
     */
    public static final String TABLE_NAME = "User_info";
    public static final String ACCOUNT = "account";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String PASSWORD = "password";
    public static final String AVATAR = "img";
    public static final String EMAIL = "email";
    public static final String TEL = "tel";
    public static final String NICKNAME = "nikename";
    public static final String TOKEN = "token";
    public static final String BOX_TOKEN = "box_token";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String LOGIN_TYPE = "login_type";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    /**
     * The "if not exists" clause lets the statement run on every open without failing. Only
     * account is declared not null. Every other column is text, login_type and last_login_time
     * included. Login types are therefore stored as strings such as "1" and parsed back with
     * Integer.parseInt, and login times are ordered as text, not as numbers. The autoincrement id
     * is never read here.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + "(" +
            "id integer primary key autoincrement," +
            ACCOUNT + " text not null," +
            COUNTRY_CODE + " text," +
            PASSWORD + " text," +
            USER_NAME + " text," +
            USER_ID + " text," +
            AVATAR + " text," +
            EMAIL + " text," +
            TEL + " text," +
            NICKNAME + " text," +
            TOKEN + " text," +
            BOX_TOKEN + " text," +
            ACCESS_TOKEN + " text," +
            REFRESH_TOKEN + " text," +
            LAST_LOGIN_TIME + " text," +
            LOGIN_TYPE + " text" +
            ");";



    /**
     * Assigned once in the constructor and set to null by close(). Any method called after close()
     * throws a NullPointerException when it reaches dbHelper.
     */
    private DatabaseHelper dbHelper;

    public UserInfoDao(Context context) {
        // databaseName is static, so this assignment is seen by every user of DatabaseHelper in
        // the process, not only this instance. It is made before the helper below is constructed.
        DatabaseHelper.databaseName = "NorlaTroSDK_SY.db";
        dbHelper = new DatabaseHelper(context, DatabaseHelper.DB_NAME);
    }


    //获取所有用户
    public ArrayList<UserInfo> getAllUsers() {
        // Returns saved accounts newest first, skipping rows whose login_type is 4 and rows with
        // no stored password. At most 20 entries are kept, and the extra ones are deleted from the
        // table.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> strings = new ArrayList<UserInfo>();
        // The argument 4 is bound as the text "4", matching how login types are stored. In SQL a
        // null login_type makes the != test null rather than true, so such rows are also left out.
        Cursor cursor = db.query(
                TABLE_NAME, null,
                "login_type!=? AND password is not null",
                new String[]{String.valueOf(4)},
                null, null, null);


        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            info.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
            info.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            // A null or empty stored password is left unset on the UserInfo instead of being
            // handed to PasswordCodec.decode. insertUser and saveUser omit the password column
            // when the password is empty, so such rows hold null here and are already excluded by
            // this query's "password is not null" filter.
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))){
                info.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex(AVATAR)));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            info.setNikeName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
            info.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            info.setBoxToken(cursor.getString(cursor.getColumnIndex(BOX_TOKEN)));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN)));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN)));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            // login_type comes back as text and is parsed here. insertUser writes getLoginType() +
            // "", so a type of 2 is stored as "2" and parses back to 2.
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));

            strings.add(info);
        }
        // The cursor is closed before sorting, because every field needed is already copied into
        // the list.
        cursor.close();
        if (strings.size() > 1) {
            // A raw Comparator is used, so each element is cast to UserInfo inside compare.
            Collections.sort(strings, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return compareByLastLoginTime((UserInfo) arg0, (UserInfo) arg1);
                }

                // A null time, or one made only of spaces, is replaced with the text "1000000"
                // before comparing. The values are compared as strings, so "9" sorts ahead of
                // "10", because '9' is greater than '1' and the order is descending. Entries that
                // compare equal keep their query order because Collections.sort is stable.
                public int compareByLastLoginTime(UserInfo user1, UserInfo user2) {
                    String s1 = user1.getLastLoginTime();
                    // Only the space character is stripped before the emptiness test. For example,
                    // "   " becomes "" and counts as missing, but a tab would not.
                    if (user1.getLastLoginTime() == null || user1.getLastLoginTime() != null && TextUtils.isEmpty(user1.getLastLoginTime().replaceAll(" ", ""))) {
                        s1 = "1000000";
                    }
                    String s2 = user2.getLastLoginTime();
                    if (user2.getLastLoginTime() == null || user2.getLastLoginTime() != null && TextUtils.isEmpty(user2.getLastLoginTime().replaceAll(" ", ""))) {
                        s2 = "1000000";
                    }
                    // The arguments are reversed, s2 against s1, which gives descending order so
                    // the most recent login lands at index 0.
                    return s2.compareTo(s1);
                }
            });
        }
        // 保留用户账号在20个以内,如果strings>20，把超出的账号从数据库和列表中移除
        if (strings.size() > 20) {
            // The loop walks from the last index down to 20, so removing by index never shifts an
            // entry that has not been visited yet. For example, 23 entries lose indices 22, 21 and
            // 20, leaving indices 0 to 19.
            for (int i = strings.size() - 1; i > 19; i--) {
                // deleteUserByAccount removes every row with that account, whatever its login
                // type. This includes type-4 rows and passwordless rows that this query never
                // listed.
                this.deleteUserByAccount((strings.get(i)).getAccount());
                strings.remove(i);
            }
        }
        // When no row matches, the result is an empty list, never null.
        return strings;
    }

    //获取最新的一个用户
    public UserInfo getLatestUser() {
        // Like getAllUsers but with no where clause, so type-4 and passwordless rows count too. No
        // 20-entry trimming is done, and only a copy of the newest entry is returned.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> strings = new ArrayList<UserInfo>();
        Cursor cursor = db.query(
                TABLE_NAME, null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
            info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            info.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))){
                info.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex(AVATAR)));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            info.setNikeName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
            info.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            info.setBoxToken(cursor.getString(cursor.getColumnIndex(BOX_TOKEN)));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN)));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN)));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));

            strings.add(info);
        }
        cursor.close();
        if (strings.size() > 1) {
            Collections.sort(strings, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return compareByLastLoginTime((UserInfo) arg0, (UserInfo) arg1);
                }

                public int compareByLastLoginTime(UserInfo user1, UserInfo user2) {
                    String s1 = user1.getLastLoginTime();
                    if (user1.getLastLoginTime() == null || user1.getLastLoginTime() != null && TextUtils.isEmpty(user1.getLastLoginTime().replaceAll(" ", ""))) {
                        s1 = "1000000";
                    }
                    String s2 = user2.getLastLoginTime();
                    if (user2.getLastLoginTime() == null || user2.getLastLoginTime() != null && TextUtils.isEmpty(user2.getLastLoginTime().replaceAll(" ", ""))) {
                        s2 = "1000000";
                    }
                    return s2.compareTo(s1);
                }
            });
        }
        // An empty table yields a new UserInfo rather than null. Callers detect "no user" by
        // testing its fields, not by a null check.
        if (strings.size() > 0) {
            try {
                // The clone of the newest entry is returned. If clone throws
                // CloneNotSupportedException, the two-argument UserInfo constructor is called with
                // the same entry instead.
                return (UserInfo) strings.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(strings.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }

    //根据登录类型，获取最新的一个用户的数据（登录类型1）
    public UserInfo getFirstUserOfLoginType1() {
        // Same row mapping, sort and copy as getLatestUser, restricted to rows whose login_type
        // text is "1". If no row has that type, an empty UserInfo is returned.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> strings = new ArrayList<UserInfo>();
        Cursor cursor = db.query(
                TABLE_NAME, null,
                LOGIN_TYPE + "=?",
                new String[]{String.valueOf(1)},
                null, null, null);

        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
            info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            info.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))){
                info.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex(AVATAR)));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            info.setNikeName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
            info.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            info.setBoxToken(cursor.getString(cursor.getColumnIndex(BOX_TOKEN)));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN)));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN)));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));

            strings.add(info);
        }
        cursor.close();
        if (strings.size() > 1) {
            Collections.sort(strings, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return compareByLastLoginTime((UserInfo) arg0, (UserInfo) arg1);
                }

                public int compareByLastLoginTime(UserInfo user1, UserInfo user2) {
                    String s1 = user1.getLastLoginTime();
                    if (user1.getLastLoginTime() == null || user1.getLastLoginTime() != null && TextUtils.isEmpty(user1.getLastLoginTime().replaceAll(" ", ""))) {
                        s1 = "1000000";
                    }
                    String s2 = user2.getLastLoginTime();
                    if (user2.getLastLoginTime() == null || user2.getLastLoginTime() != null && TextUtils.isEmpty(user2.getLastLoginTime().replaceAll(" ", ""))) {
                        s2 = "1000000";
                    }
                    return s2.compareTo(s1);
                }
            });
        }
        if (strings.size() > 0) {
            try {
                return (UserInfo) strings.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(strings.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }

    //根据登录类型，获取最新的一个用户的数据（登录类型2）
    public UserInfo getFirstUserOfLoginType2() {
        // Same as getFirstUserOfLoginType1 but selects login_type "2", returning the newest such
        // row or an empty UserInfo.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> strings = new ArrayList<UserInfo>();
        Cursor cursor = db.query(
                TABLE_NAME, null,
                LOGIN_TYPE + "=?",
                new String[]{String.valueOf(2)},
                null, null, null);

        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
            info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            info.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))){
                info.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex(AVATAR)));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            info.setNikeName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
            info.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            info.setBoxToken(cursor.getString(cursor.getColumnIndex(BOX_TOKEN)));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN)));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN)));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));

            strings.add(info);
        }
        cursor.close();
        if (strings.size() > 1) {
            Collections.sort(strings, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return compareByLastLoginTime((UserInfo) arg0, (UserInfo) arg1);
                }

                public int compareByLastLoginTime(UserInfo user1, UserInfo user2) {
                    String s1 = user1.getLastLoginTime();
                    if (user1.getLastLoginTime() == null || user1.getLastLoginTime() != null && TextUtils.isEmpty(user1.getLastLoginTime().replaceAll(" ", ""))) {
                        s1 = "1000000";
                    }
                    String s2 = user2.getLastLoginTime();
                    if (user2.getLastLoginTime() == null || user2.getLastLoginTime() != null && TextUtils.isEmpty(user2.getLastLoginTime().replaceAll(" ", ""))) {
                        s2 = "1000000";
                    }
                    return s2.compareTo(s1);
                }
            });
        }
        if (strings.size() > 0) {
            try {
                return (UserInfo) strings.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(strings.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }

    //根据账号，获取数据用户
    public UserInfo getUserByAccount(String username) {
        // Matches the account across all login types, so an account saved under several types
        // yields several rows. The sort then picks the one with the greatest last-login text.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> strings = new ArrayList<UserInfo>();
        Cursor cursor = db.query(
                TABLE_NAME, null,
                ACCOUNT + "=?",
                new String[]{username},
                null, null, null);

        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
            info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            info.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))){
                info.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex(AVATAR)));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            info.setNikeName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
            info.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            info.setBoxToken(cursor.getString(cursor.getColumnIndex(BOX_TOKEN)));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN)));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN)));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));

            strings.add(info);
        }
        cursor.close();
        if (strings.size() > 1) {
            Collections.sort(strings, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return compareByLastLoginTime((UserInfo) arg0, (UserInfo) arg1);
                }

                public int compareByLastLoginTime(UserInfo user1, UserInfo user2) {
                    String s1 = user1.getLastLoginTime();
                    if (user1.getLastLoginTime() == null || user1.getLastLoginTime() != null && TextUtils.isEmpty(user1.getLastLoginTime().replaceAll(" ", ""))) {
                        s1 = "1000000";
                    }
                    String s2 = user2.getLastLoginTime();
                    if (user2.getLastLoginTime() == null || user2.getLastLoginTime() != null && TextUtils.isEmpty(user2.getLastLoginTime().replaceAll(" ", ""))) {
                        s2 = "1000000";
                    }
                    return s2.compareTo(s1);
                }
            });
        }
        // The returned copy belongs to the newest row for this account. Rows stored under the
        // account's other login types are not returned.
        if (strings.size() > 0) {
            try {
                return (UserInfo) strings.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(strings.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }

    //根据登录类型，获取最新的一个用户的数据（登录类型3）
    public UserInfo getFirstUserOfLoginType3() {
        // Same as the other per-type readers but selects login_type "3". An empty UserInfo comes
        // back when none exists.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> strings = new ArrayList<UserInfo>();
        Cursor cursor = db.query(
                TABLE_NAME, null,
                LOGIN_TYPE + "=?",
                new String[]{String.valueOf(3)},
                null, null, null);

        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
            info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            info.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PASSWORD)))) {
                info.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex(AVATAR)));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
            info.setNikeName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
            info.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            info.setBoxToken(cursor.getString(cursor.getColumnIndex(BOX_TOKEN)));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN)));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN)));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOGIN_TYPE))));

            strings.add(info);
        }
        cursor.close();
        if (strings.size() > 1) {
            Collections.sort(strings, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return compareByLastLoginTime((UserInfo) arg0, (UserInfo) arg1);
                }

                public int compareByLastLoginTime(UserInfo user1, UserInfo user2) {
                    String s1 = user1.getLastLoginTime();
                    if (user1.getLastLoginTime() == null || user1.getLastLoginTime() != null && TextUtils.isEmpty(user1.getLastLoginTime().replaceAll(" ", ""))) {
                        s1 = "1000000";
                    }
                    String s2 = user2.getLastLoginTime();
                    if (user2.getLastLoginTime() == null || user2.getLastLoginTime() != null && TextUtils.isEmpty(user2.getLastLoginTime().replaceAll(" ", ""))) {
                        s2 = "1000000";
                    }
                    return s2.compareTo(s1);
                }
            });
        }
        if (strings.size() > 0) {
            try {
                return (UserInfo) strings.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(strings.get(0), true);
            }
        } else {
            return new UserInfo();
        }
    }


    //插入用户信息
    public void insertUser(UserInfo info) {
        // A null info or an empty account makes the call a no-op, since account is the one column
        // that may not be null.
        if (info == null || TextUtils.isEmpty(info.getAccount())) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Deleting any row with the same account and login type first leaves at most one row per
        // pair, and the new row receives a fresh id. Nothing from the replaced row is carried
        // over, so a field that is null in info becomes null in the table.
        db.delete(TABLE_NAME, ACCOUNT + "=? AND login_type=?",
                new String[]{info.getAccount(),
                        String.valueOf(info.getLoginType())});
        contentValues.put(ACCOUNT, info.getAccount());
        contentValues.put(COUNTRY_CODE, info.getCountryCode());
        contentValues.put(USER_ID, info.getUserId());
        contentValues.put(USER_NAME, info.getUserName());
        // With an empty password the column is omitted and stays null. getAllUsers then leaves the
        // row out, though getLatestUser and the per-type readers still return it.
        if(!TextUtils.isEmpty(info.getPassword())){
            contentValues.put(PASSWORD, PasswordCodec.encode(info.getPassword()));
        }
        contentValues.put(AVATAR, info.getAvatarPicture());
        contentValues.put(EMAIL, info.getBindEmail());
        contentValues.put(NICKNAME, info.getNikeName());
        contentValues.put(TOKEN, info.getToken());
        contentValues.put(BOX_TOKEN, info.getBoxToken());
        contentValues.put(ACCESS_TOKEN, info.getAccessToken());
        contentValues.put(REFRESH_TOKEN, info.getRefreshToken());
        contentValues.put(LAST_LOGIN_TIME, info.getLastLoginTime());
        // The int login type is written as text, for example 3 as "3", to match the text column
        // and the string arguments used in every where clause.
        contentValues.put(LOGIN_TYPE, info.getLoginType() + "");

        db.insert(TABLE_NAME, null, contentValues);
        contentValues.clear();
    }

    //保存用户信息
    public void saveUser(UserInfo info) {
        // Insert-or-update keyed on account plus login type. Unlike insertUser, an existing row
        // keeps its id and every column this method does not write.
        if (info == null || TextUtils.isEmpty(info.getAccount())) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(
                TABLE_NAME, null,
                ACCOUNT + "=? AND login_type=?",
                new String[]{info.getAccount(),
                        String.valueOf(info.getLoginType())},
                null, null, null);
        // The query is only used to test whether the pair already exists. The cursor stays open
        // through either branch and is closed at the end.
        if (cursor.getCount() < 1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(ACCOUNT, info.getAccount());
            contentValues.put(COUNTRY_CODE, info.getCountryCode());
            contentValues.put(USER_ID, info.getUserId());
            contentValues.put(USER_NAME, info.getUserName());
            if(!TextUtils.isEmpty(info.getPassword())){
                contentValues.put(PASSWORD, PasswordCodec.encode(info.getPassword()));
            }
            contentValues.put(AVATAR, info.getAvatarPicture());
            contentValues.put(EMAIL, info.getBindEmail());
            contentValues.put(NICKNAME, info.getNikeName());
            contentValues.put(TOKEN, info.getToken());
            contentValues.put(BOX_TOKEN, info.getBoxToken());
            contentValues.put(ACCESS_TOKEN, info.getAccessToken());
            contentValues.put(REFRESH_TOKEN, info.getRefreshToken());
            contentValues.put(LAST_LOGIN_TIME, info.getLastLoginTime());
            contentValues.put(LOGIN_TYPE, info.getLoginType() + "");
            db.insert(TABLE_NAME, null, contentValues);
            contentValues.clear();
        } else {
            //if data exist,then update
            ContentValues contentValues = new ContentValues();
            // The update branch writes only the user name and the password. A null user name is
            // put into ContentValues and so overwrites the stored name with null, whereas an empty
            // password is skipped and the stored one stays.
            contentValues.put(USER_NAME, info.getUserName());
            if(!TextUtils.isEmpty(info.getPassword())){
                contentValues.put(PASSWORD, PasswordCodec.encode(info.getPassword()));
            }
            db.update(TABLE_NAME, contentValues,ACCOUNT + "=? AND login_type=?",
                    new String[]{info.getAccount(),
                            String.valueOf(info.getLoginType())});
            contentValues.clear();
        }
        cursor.close();
    }

    //更新用户信息，根据账号和登录类型
    public void updateUser(UserInfo info) {
        // Partial update. Only fields that are non-empty in info are written, so a blank field
        // never erases a stored value.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (info == null || TextUtils.isEmpty(info.getAccount())) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        if(!TextUtils.isEmpty(info.getPassword())){
            contentValues.put(PASSWORD, PasswordCodec.encode(info.getPassword()));
        }
        if (!TextUtils.isEmpty(info.getCountryCode())) {
            contentValues.put(COUNTRY_CODE, info.getCountryCode());
        }
        if (!TextUtils.isEmpty(info.getUserName())) {
            contentValues.put(USER_NAME, info.getUserName());
        }
        if (!TextUtils.isEmpty(info.getAvatarPicture())) {
            contentValues.put(AVATAR, info.getAvatarPicture());
        }
        if (!TextUtils.isEmpty(info.getBindEmail())) {
            contentValues.put(EMAIL, info.getBindEmail());
        }
        if (!TextUtils.isEmpty(info.getNikeName())) {
            contentValues.put(NICKNAME, info.getNikeName());
        }
        if (!TextUtils.isEmpty(info.getUserId())) {
            contentValues.put(USER_ID, info.getUserId());
        }
        if (!TextUtils.isEmpty(info.getToken())) {
            contentValues.put(TOKEN, info.getToken());
        }
        if (!TextUtils.isEmpty(info.getBoxToken())) {
            contentValues.put(BOX_TOKEN, info.getBoxToken());
        }
        if (!TextUtils.isEmpty(info.getAccessToken())) {
            contentValues.put(ACCESS_TOKEN, info.getAccessToken());
        }
        if (!TextUtils.isEmpty(info.getRefreshToken())) {
            contentValues.put(REFRESH_TOKEN, info.getRefreshToken());
        }
        if (!TextUtils.isEmpty(info.getLastLoginTime())) {
            contentValues.put(LAST_LOGIN_TIME, info.getLastLoginTime());
        }
        // A login type of 0 is not written.
        if (info.getLoginType() != 0) {
            contentValues.put(LOGIN_TYPE, info.getLoginType() + "");
        }
        // Rows are matched on account and the same login type taken from info. With a type of 0,
        // only rows stored as "0" match. SQLiteDatabase.update throws IllegalArgumentException for
        // empty values, so info needs at least one non-empty field or a nonzero login type.
        db.update(TABLE_NAME, contentValues,ACCOUNT + "=? AND login_type=?",
                new String[]{info.getAccount(),
                        String.valueOf(info.getLoginType())});
        contentValues.clear();
    }

    //更新用户信息，根据账号
    public void updateUserByAccount(UserInfo info) {
        // Same partial update as updateUser, but it applies to every row of the account, whatever
        // its login type.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (info == null || TextUtils.isEmpty(info.getAccount())) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        if(!TextUtils.isEmpty(info.getPassword())){
            contentValues.put(PASSWORD, PasswordCodec.encode(info.getPassword()));
        }
        if (!TextUtils.isEmpty(info.getCountryCode())) {
            contentValues.put(COUNTRY_CODE, info.getCountryCode());
        }
        if (!TextUtils.isEmpty(info.getUserName())) {
            contentValues.put(USER_NAME, info.getUserName());
        }
        if (!TextUtils.isEmpty(info.getAvatarPicture())) {
            contentValues.put(AVATAR, info.getAvatarPicture());
        }
        if (!TextUtils.isEmpty(info.getBindEmail())) {
            contentValues.put(EMAIL, info.getBindEmail());
        }
        if (!TextUtils.isEmpty(info.getNikeName())) {
            contentValues.put(NICKNAME, info.getNikeName());
        }
        if (!TextUtils.isEmpty(info.getUserId())) {
            contentValues.put(USER_ID, info.getUserId());
        }
        if (!TextUtils.isEmpty(info.getToken())) {
            contentValues.put(TOKEN, info.getToken());
        }
        if (!TextUtils.isEmpty(info.getBoxToken())) {
            contentValues.put(BOX_TOKEN, info.getBoxToken());
        }
        if (!TextUtils.isEmpty(info.getAccessToken())) {
            contentValues.put(ACCESS_TOKEN, info.getAccessToken());
        }
        if (!TextUtils.isEmpty(info.getRefreshToken())) {
            contentValues.put(REFRESH_TOKEN, info.getRefreshToken());
        }
        if (!TextUtils.isEmpty(info.getLastLoginTime())) {
            contentValues.put(LAST_LOGIN_TIME, info.getLastLoginTime());
        }
        if (info.getLoginType() != 0) {
            // A nonzero type is written to all of the account's rows. For example, an account
            // saved under types 1 and 2 ends with both rows holding the same type, after which
            // insertUser or saveUser for that pair treat them as one key.
            contentValues.put(LOGIN_TYPE, info.getLoginType() + "");
        }
        // As in updateUser, an info with only an account and type 0 leaves the values empty, and
        // SQLiteDatabase.update rejects that.
        db.update(TABLE_NAME, contentValues,ACCOUNT + "=?",
                new String[]{info.getAccount()});
        contentValues.clear();
    }

    /**
     * Removes only the row for this exact account and login type. The type is bound as text, for
     * example "2".
     */
    public void deleteUser(String account,int loginType) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, ACCOUNT + "=? AND login_type=?",
                new String[]{account,
                        String.valueOf(loginType)});
    }

    /**
     * Removes every row with this account across all login types. getAllUsers relies on it to trim
     * accounts beyond the twentieth.
     */
    public void deleteUserByAccount(String account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, ACCOUNT + "=?",new String[]{account});
    }

    /**
     * Deletes every row whose account differs from the argument, keeping all login types of that
     * account. String.valueOf turns a null account into the text "null", which then matches no
     * stored account, so all rows would go.
     */
    public void deleteUsersExcept(String account) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete(TABLE_NAME, "account!=?", new String[]{String.valueOf(account)});
    }

    //表中有数据时，删除账号和登录类型都不相同的记录
    public void deleteOtherUsers(String username, int login_type) {
        // Deletes rows that share neither the given account nor the given login type.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteDatabase db1 = db;
        Cursor cursor = db1.query(
                TABLE_NAME, null,
                null, null, null, null, null);
        // moveToLast succeeds only when the table has at least one row, so an empty table skips
        // the delete.
        if (cursor.moveToLast()) {
            // A row is deleted only when both columns differ. Keeping ("a", 1), the row ("a", 2)
            // stays, ("b", 1) stays and ("b", 2) is deleted. A row with a null login_type makes
            // the test null in SQL and also stays.
            db1.delete(TABLE_NAME,
                    "account!=? AND login_type!=?",
                    new String[]{username, String.valueOf(login_type)});
        }

        cursor.close();
    }

    /**
     * Fetching both handles opens the database if it is not already open; each is then closed if
     * open. After this the instance cannot be reused, and a new UserInfoDao must be constructed.
     */
    public void close() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase db2 = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.close();
        }
        if (db2.isOpen()) {
            db2.close();
        }
        // The helper is closed and dropped, which is why any later call on this object fails on
        // the null dbHelper.
        dbHelper.close();
        dbHelper = null;
    }
}
