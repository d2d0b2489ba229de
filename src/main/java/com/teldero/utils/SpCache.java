/*
 * Wraps SharedPreferences so primitives, strings and serialized objects can be saved and read by
 * key. The context, preferences and editor are static, so each getInstance call builds a new
 * wrapper and repoints every existing SpCache at the most recently opened file. The one-argument
 * form opens the file named "def". Each write commits synchronously and returns false only when no
 * editor exists. Each read falls back to null, 0 or false when the key or the preferences are
 * missing.
 */
package com.teldero.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences缓存
 *
 */

public class SpCache {
	private final String prefsName = "def";
	private static Context context;
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;

	private SpCache(Context context) {
		SpCache.context = context;
		// With a null context, the static fields keep whatever an earlier instance set, so this
		// object reads and writes that earlier file.
		if (context != null) {
			sharedPreferences = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				editor = sharedPreferences.edit();
			}
		}
	}

	@SuppressLint("CommitPrefEdits")
	private SpCache(Context context, String preName) {
		SpCache.context = context;
		if (context != null) {
			sharedPreferences = context.getSharedPreferences(preName,
					Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				editor = sharedPreferences.edit();
			}
		}
	}

	public static SpCache getInstance(Context context, String preName) {
		SpCache spCache = new SpCache(context, preName);
		return spCache;
	}

	public static SpCache getInstance(Context context) {
		SpCache spCache = new SpCache(context);
		return spCache;
	}

	/***** 保存数据 ********/

	public boolean clearCache() {
		// Removes every key in the current file, not just the keys written through this wrapper.
		if (editor != null) {
			editor.clear();
			editor.commit();
			return true;
		}
		return false;
	}

	public boolean clearCache(String key) {
		if (editor != null) {
			editor.remove(key);
			editor.commit();
			return true;
		}
		return false;
	}

	public boolean putObject(String key, Object object) {
		if (editor != null) {
			ByteArrayOutputStream baos = null;
			ObjectOutputStream oos = null;
			try {
				baos = new ByteArrayOutputStream();
				// Uses Java serialization, so the object and everything it references must be
				// Serializable; otherwise writeObject throws an IOException subclass and the
				// method returns false.
				oos = new ObjectOutputStream(baos);
				oos.writeObject(object);
				byte[] bytes = baos.toByteArray();
				// Stores the serialized bytes as Base64 text, because SharedPreferences can hold
				// strings but not raw byte arrays.
				final String objectStrBase64 = new String(Base64Utils.encodeToString(bytes, 0));

				editor.putString(key, objectStrBase64);
				editor.commit();
				return true;

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean putString(final String key, final String value) {
		if (editor != null) {
			editor.putString(key, value);
			editor.commit();
			return true;
		}
		return false;
	}

	public boolean putInt(final String key, final int value) {
		if (editor != null) {
			editor.putInt(key, value);
			editor.commit();
			return true;
		}
		return false;
	}

	public boolean putLong(final String key, final long value) {
		if (editor != null) {
			editor.putLong(key, value);
			editor.commit();
			return true;
		}
		return false;
	}

	public boolean putFloat(final String key, final float value) {
		if (editor != null) {
			editor.putFloat(key, value);
			editor.commit();
			return true;
		}
		return false;
	}

	public boolean putBoolean(final String key, final boolean value) {
		if (editor != null) {
			editor.putBoolean(key, value);
			editor.commit();
			return true;
		}
		return false;
	}

	/***** 获取数据 ********/

	public Object getObject(final String key) {
		if (sharedPreferences != null) {
			ByteArrayInputStream bais = null;
			ObjectInputStream ois = null;
			try {
				// A missing key gives null here, so getObject returns null without attempting to
				// decode anything.
				String objectStr = sharedPreferences.getString(key, null);
				if (objectStr != null) {
					final byte[] decode = Base64Utils.decode(
							objectStr.getBytes(), 0);

					bais = new ByteArrayInputStream(decode);
					ois = new ObjectInputStream(bais);
					// The stored class must still be loadable and compatible; otherwise one of the
					// caught exceptions is logged and null is returned.
					return ois.readObject();
				}

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getString(final String key) {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(key, null);
		}
		return null;
	}

	public int getInt(final String key) {
		if (sharedPreferences != null) {
			// A stored 0 and a missing key both come back as 0, so callers can't tell them apart.
			return sharedPreferences.getInt(key, 0);
		}
		return 0;
	}

	public long getLong(final String key) {
		if (sharedPreferences != null) {
			return sharedPreferences.getLong(key, 0);
		}
		return 0L;
	}

	public float getFloat(final String key) {
		if (sharedPreferences != null) {
			return sharedPreferences.getFloat(key, 0f);
		}
		return 0f;
	}

	public boolean getBoolean(final String key) {
		if (sharedPreferences != null) {
			return sharedPreferences.getBoolean(key, false);
		}
		return false;
	}

	public SharedPreferences getSharedPreferences(){
        return sharedPreferences;
    }

}
