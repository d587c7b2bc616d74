/*
 * Gives read-only access to a SQLite database bundled as a raw resource. openDatabase copies the
 * resource to the app's database path when no file is there yet, then opens it read-only.
 * getDatabase returns null until openDatabase has succeeded, and closeDatabase closes the
 * connection again.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.solraro.warehousechampions.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地省市区数据库（表 province、city、district）：随应用带在 res/raw/address，第一次使用时复制到应用的数据库目录
 */
public class AddressDBManager {

	private static final String DB_NAME = "address.db";

	private Context mContext;
	private SQLiteDatabase mDatabase;

	public AddressDBManager(Context context) {
		this.mContext = context;
	}

	public void openDatabase() {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		try {
			// Only a missing file triggers a copy, so an existing file is never overwritten, even
			// if the bundled resource changes.
			if (!dbFile.exists()) {
				copyDatabase(dbFile);
			}
			mDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (IOException e) {
			// A copy failure is rethrown as the unchecked SQLiteException, with the IOException
			// kept as its cause.
			throw new SQLiteException("can't copy " + DB_NAME, e);
		}
	}

	/** 先写到临时文件再改名，复制中途失败不会留下残缺的数据库 */
	private void copyDatabase(File dbFile) throws IOException {
		// The databases directory may not exist before the app's first database is created.
		dbFile.getParentFile().mkdirs();
		File tmp = new File(dbFile.getPath() + ".tmp");
		InputStream in = mContext.getResources().openRawResource(R.raw.address);
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// The copy ends as soon as read returns -1 at the end of the stream.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
		if (!tmp.renameTo(dbFile)) {
			throw new IOException("can't create " + dbFile);
		}
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	public void closeDatabase() {
		// Does nothing if the database was never opened or is already closed.
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}
}
