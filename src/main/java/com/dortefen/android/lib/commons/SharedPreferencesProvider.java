/*
 * Serves SharedPreferences values through a ContentProvider. The URI's last path segment picks the
 * value type. query reads one value into a single-row cursor, update writes one value, and delete
 * removes one key. Each call uses the preference file named in its arguments, or SHARED_NAME if
 * none is given. The static init must run before any query or update, because it creates the URI
 * matcher and sets the default file name. insert and getType do nothing.
 */
package com.dortefen.android.lib.commons;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

public class SharedPreferencesProvider extends ContentProvider {

	private static String SHARED_NAME = "";
	private static UriMatcher sURIMatcher;
	
	public static void init(String shared, String authority){
		SharePersistentUtils.init(authority);
		SHARED_NAME = shared;
		sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sURIMatcher.addURI(authority, LibConstant.PreferencesCP.TYPE_BOOLEAN,
				LibConstant.PreferencesCP.CODE_BOOLEAN);
		sURIMatcher.addURI(authority, LibConstant.PreferencesCP.TYPE_INT,
				LibConstant.PreferencesCP.CODE_INT);
		sURIMatcher.addURI(authority, LibConstant.PreferencesCP.TYPE_LONG,
				LibConstant.PreferencesCP.CODE_LONG);
		sURIMatcher.addURI(authority, LibConstant.PreferencesCP.TYPE_STRING,
				LibConstant.PreferencesCP.CODE_STRING);
		sURIMatcher.addURI(authority, LibConstant.PreferencesCP.TYPE_FLOAT,
				LibConstant.PreferencesCP.CODE_FLOAT);
	}

	@Override
	public boolean onCreate() {

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String name = SHARED_NAME;
		// projection serves as an argument array, not as columns: index 0 is the key, index 1 is
		// the default value as text, and a non-empty index 2 overrides the file name.
		if (projection.length >= 3 && !TextUtils.isEmpty(projection[2])){
			name = projection[2];
		}
		// projection: key, defValue, 可选的 shared name
		SharedPreferences sp = getContext().getSharedPreferences(name,
				Context.MODE_PRIVATE);
		MatrixCursor matrixCursor = new MatrixCursor(new String[] {"value"});
		Object[] itemValues = new Object[1];
		try{
			switch (sURIMatcher.match(uri)) {
			case LibConstant.PreferencesCP.CODE_STRING:
				String stringValue = sp.getString(projection[0], projection[1]);
				itemValues[0] = stringValue;
				break;
			case LibConstant.PreferencesCP.CODE_INT:
				// A missing or unparseable default falls back to 0, so "abc" gives a default of 0
				// while "7" gives 7. The long and float cases below work the same way.
				int intDefValue = 0;
				try{
					intDefValue = Integer.parseInt(projection[1]);
				}catch(Exception e){
				}
				itemValues[0] = sp.getInt(projection[0], intDefValue);
				break;
			case LibConstant.PreferencesCP.CODE_BOOLEAN:
				// Anything other than "true", ignoring case, parses as false. The result is stored
				// as 1 or 0, so readers take it from the cursor as an int.
				boolean boolDefValue = Boolean.parseBoolean(projection[1]);
				if (sp.getBoolean(projection[0], boolDefValue)) {
					itemValues[0] = 1;
				} else {
					itemValues[0] = 0;
				}
				break;
			case LibConstant.PreferencesCP.CODE_LONG:
				long longDefValue = 0;
				try{
					longDefValue = Long.parseLong(projection[1]);
				}catch(Exception e){
				}
				itemValues[0] = sp.getLong(projection[0], longDefValue);
				break;
			case LibConstant.PreferencesCP.CODE_FLOAT:
				float floatDefValue = 0;
				try{
					floatDefValue = Float.parseFloat(projection[1]);
				}catch(Exception e){
				}
				itemValues[0] = sp.getFloat(projection[0], floatDefValue);
			break;
			// An unregistered path returns null instead of an empty cursor.
			default:
				return null;
			}
			matrixCursor.addRow(itemValues);
		}catch(Exception e){
			return null;
		}
		
		return matrixCursor;
	}

	@Override
	public String getType(Uri uri) {

		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String name = SHARED_NAME;
		// selectionArgs[0] is the key, and a non-empty selectionArgs[1] overrides the file name.
		// The method returns 1 whether or not the key existed.
		if (selectionArgs.length >= 2 && !TextUtils.isEmpty(selectionArgs[1])){
			name = selectionArgs[1];
		}
		SharedPreferences sp = getContext().getSharedPreferences(name,
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(selectionArgs[0]);
		editor.commit(); // 先编辑，然后提交
		return 1;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// The file name comes from the SHARED_NAME entry in values, the key from KEY, and the
		// value from the VALUE_* entry that matches the URI type.
		String name = values
				.getAsString(LibConstant.PreferencesCP.SHARED_NAME);
		if (TextUtils.isEmpty(name))
			name = SHARED_NAME;
		SharedPreferences sp = getContext().getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String key = values.getAsString(LibConstant.PreferencesCP.KEY);
		switch (sURIMatcher.match(uri)) {
		case LibConstant.PreferencesCP.CODE_STRING:
			editor.putString(key, values.getAsString(LibConstant.PreferencesCP.VALUE_STRING));
			break;
		case LibConstant.PreferencesCP.CODE_INT:
			// The typed getters return boxed values, so the matching VALUE_* entry must be
			// present. A missing one unboxes null and throws.
			editor.putInt(key, values.getAsInteger(LibConstant.PreferencesCP.VALUE_INT));
			break;
		case LibConstant.PreferencesCP.CODE_BOOLEAN:
			editor.putBoolean(key, values.getAsBoolean(LibConstant.PreferencesCP.VALUE_BOOLEAN));
			break;
		case LibConstant.PreferencesCP.CODE_LONG:
			editor.putLong(key, values.getAsLong(LibConstant.PreferencesCP.VALUE_LONG));
			break;
		case LibConstant.PreferencesCP.CODE_FLOAT:
			editor.putFloat(key, values.getAsFloat(LibConstant.PreferencesCP.VALUE_FLOAT));
			break;
		// An unmatched path writes nothing, yet commit still runs and the method returns 1.
		default:
			break;
		}
		editor.commit(); // 先编辑，然后提交
		return 1;
	}
}
