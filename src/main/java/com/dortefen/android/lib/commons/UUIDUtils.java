/*
 * Produces identifiers: fresh random ones, plus client and device ids persisted through
 * SharePersistentUtils under the keys in LibConstant.UtilLib.
 */
package com.dortefen.android.lib.commons;

import android.content.Context;

import java.util.UUID;

public class UUIDUtils {

	private static final String TAG = LogUtil.makeLogTag(UUIDUtils.class);
	public static String getUUID(int index) {
		String uuidstr = null;
		try {
			UUID uuid = UUID.randomUUID();
			uuidstr = uuid.toString();
			// The UUID text is 36 characters with hyphens at positions 8, 13, 18 and 23. Joining
			// the pieces between them gives 32 hex digits. Any exception returns null.
			uuidstr = uuidstr.substring(0, 8) + uuidstr.substring(9, 13)
					+ uuidstr.substring(14, 18) + uuidstr.substring(19, 23)
					+ uuidstr.substring(24);
		} catch (Exception e) {
			LOGGER.e(TAG, "get uuid exception : ", e);
			uuidstr = null;
		}
		return uuidstr;
	}

	/**
	 * create dumpcatcher client code
	 */
	public static String createUniqueId(Context ctx) {
		String dumpcode = SharePersistentUtils.getString(ctx,
				LibConstant.UtilLib.PREFERENCE_DUMPCATCHER_CLIENT);
		// A null stored value triggers a new UUID, which keeps its hyphens and is saved so later
		// calls can read it back.
		if (dumpcode == null) {
			dumpcode = UUID.randomUUID().toString();
			SharePersistentUtils.saveString(ctx,
					LibConstant.UtilLib.PREFERENCE_DUMPCATCHER_CLIENT, dumpcode);
		}
		return dumpcode;
	}

	public static String getUniqueDid(Context ctx) {
		return SharePersistentUtils.getString(ctx,
				LibConstant.UtilLib.PREFERENCE_DEVICES_DID);
	}

	/**
	 * Overwrites any stored device id with the given one.
	 */
	public static void createUniqueDid(Context ctx, String deviceid) {
		SharePersistentUtils.saveString(ctx,
				LibConstant.UtilLib.PREFERENCE_DEVICES_DID, deviceid);
	}
}
