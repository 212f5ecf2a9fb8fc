/*
 * A content provider whose only working operation is getType. It reads a preferences store through
 * SPUtil and returns all its entries as a single JSON string in place of a MIME type. Query and
 * insert return null, update and delete report zero rows, and onCreate just returns true.
 */
package com.jy.taofanfan.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.android.libs.util.GsonUtils;
import com.android.libs.util.SPUtil;
import com.jy.taofanfan.StringDecoder;

public class SPContentProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return GsonUtils.createJson(new SPUtil(StringDecoder.decode(""), SPContentProvider.this.getContext()).getAll());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
