/*
 * Holds one shared instance that keeps the current User. setUser saves the row through the ORMLite
 * helper and stores its user name under "UserId" in the "UserDetails" preferences; getUser reads
 * that name and loads the row by id. init must run before any other instance method, because each
 * of them uses the stored Context.
 */
package com.ralvoza.shuttle_transfer.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.User;

public class DbManager
{
	private static Object	_lock			= new Object();
	private static volatile DbManager	_instance	= null;
	private Context _context;

	private DbManager()
	{

	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the lock lets only one be created.
	 */
	public static DbManager getInstance()
	{
		if (_instance == null) {
			synchronized (_lock) {
				if (_instance == null) _instance = new DbManager();
			}
		}

		return _instance;
	}

	public void init(Context context)
	{
		_context = context;
	}

	/**
	 * Returns null when no name is stored, when no row has that id, or when the lookup throws, in
	 * which case the message is logged.
	 */
	public User getUser()
	{
		SharedPreferences prefs = _context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		if (prefs == null) return null;

		try {
			if (!prefs.contains("UserId"))
				return null;
			else {
				String username = prefs.getString("UserId", "");
				User user = null;
				try {
					user = getHelper().<Dao<User, String>, User>getDao(User.class).queryForId(username);
				} catch (Exception ex) {
					H.Log(ex.getMessage());
					return null;
				}
				if (user == null)
					return null;
				return user;
			}
		} catch (Exception e) {
			H.Log(e.getMessage());
		}

		return null;
	}

	/**
	 * Null removes only the stored name and leaves the table row. A failed database write is
	 * logged and the name is still stored, and commit writes the preferences synchronously.
	 */
	public void setUser(User user)
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();

		if (user == null) {
			editor.remove("UserId");
		} else {
			try {
				getHelper().getDao(User.class).createOrUpdate(user);
			} catch (Exception ex) {
				H.Log(ex.getMessage());
			}
			editor.putString("UserId", user.getUserName());
		}

		editor.commit();
	}

	public OrmLiteSqliteOpenHelper getHelper()
	{
		return OpenHelperManager.getHelper(_context, SQLiteHelper.class);
	}

	public boolean getIsInLiveMode()
	{
		try
		{
			SharedPreferences prefs = _context.getSharedPreferences("IsInLiveMode", Context.MODE_PRIVATE);
			return prefs.getBoolean("liveMode", true);
		}
		catch(Exception e)
		{
		}

		return false;
	}

}
