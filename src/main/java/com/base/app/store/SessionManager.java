package com.base.app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;
import com.welnetix.database.DatabaseHelper;

/**
 * The login store: it keeps the logged-in user, with its session id and its Sina and QQ tokens, in
 * the loginuser table of DatabaseHelper, so a later start finds the stored login.
 */
public class SessionManager {
	private final DatabaseHelper helper;

	public SessionManager(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** Stores the user, replacing an earlier row of the same uid. */
	public void saveLoginUser(LoginUser user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("loginuser", "uid=?", new String[] { user.getUid() });
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("uname", user.getUname());
		values.put("avatar", user.getAvatar());
		values.put("sessionid", user.getSessionid());
		db.insert("loginuser", null, values);
	}

	public void saveSinaToken(LoginUser user) {
		ContentValues values = new ContentValues();
		values.put("sina_accesstoken", user.getSina_accesstoken());
		values.put("sina_uid", user.getSina_uid());
		helper.getWritableDatabase().update("loginuser", values, "uid=?", new String[] { user.getUid() });
	}

	public void saveQQToken(LoginUser user) {
		ContentValues values = new ContentValues();
		values.put("qq_accesstoken", user.getQq_accesstoken());
		values.put("qq_uid", user.getQq_uid());
		helper.getWritableDatabase().update("loginuser", values, "uid=?", new String[] { user.getUid() });
	}

	/** The last stored user, or null when nobody is logged in. */
	public LoginUser getLoginUser() {
		LoginUser user = null;
		Cursor cursor = helper.getWritableDatabase().query("loginuser", null, null, null, null, null,
				"rowid desc", "1");
		if (cursor.moveToFirst()) {
			user = new LoginUser();
			user.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
			user.setUname(cursor.getString(cursor.getColumnIndexOrThrow("uname")));
			user.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
			user.setSessionid(cursor.getString(cursor.getColumnIndexOrThrow("sessionid")));
			user.setSina_accesstoken(cursor.getString(cursor.getColumnIndexOrThrow("sina_accesstoken")));
			user.setSina_uid(cursor.getString(cursor.getColumnIndexOrThrow("sina_uid")));
			user.setQq_accesstoken(cursor.getString(cursor.getColumnIndexOrThrow("qq_accesstoken")));
			user.setQq_uid(cursor.getString(cursor.getColumnIndexOrThrow("qq_uid")));
		}
		cursor.close();
		return user;
	}

	/** Removes the stored login of this user. */
	public void removeUser(User user) {
		helper.getWritableDatabase().delete("loginuser", "uid=?", new String[] { user.getUid() });
	}
}
