/*
 * Opens the app's SQLite database through ORMLite, creates the User table when the database is
 * first made, and applies upgrades one version at a time.
 */
package com.ralvoza.shuttle_transfer.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.User;

import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper
{
	private static final String 	DB_NAME 	= "ralvozaTransfer.db";
	/**
	 * Raising this makes Android call onUpgrade on devices whose database has an older version.
	 */
	private static final int 		DB_VERSION 	= 3;

	static {
		// Registers this class as the helper type that OpenHelperManager builds.
		OpenHelperManager.setOpenHelperClass(SQLiteHelper.class);
	}

	public SQLiteHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource)
	{
		try
		{
			// A SQLException here is swallowed, so creation can finish without the table.
			TableUtils.createTable(connectionSource, User.class);
		}
		catch (SQLException ex)
		{
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		// each version step is applied separately, a failed step does not stop the following ones
		for (int i = ++oldVersion; i <= newVersion; ++i)
		{
			try
			{
				// The pre-increment starts at the first missing version: an old version of 1 and a
				// new version of 3 call upgrade with 2, then 3.
				upgrade(sqLiteDatabase, connectionSource, i);
			} catch (SQLException e) {
				H.handleEx(e);
			}
		}
	}

	/**
	 * Receives each target version in ascending order from onUpgrade.
	 */
	public void upgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int v) throws SQLException
	{
	}
}
