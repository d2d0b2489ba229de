/*
 * Reads the identifier from an OpenID service that the constructor binds. The bind completes
 * asynchronously: onServiceConnected wraps the binder in a reader. getOaid must run after that,
 * because a null reader throws inside getOaid, which then returns an empty id. getOaid sends the
 * app's package name and the SHA1 hex of its first signing certificate. The reader tries a
 * same-process interface through reflection first, then a raw binder transaction. isVersionValid
 * only checks that the service package is installed.
 */
package com.obrilor.toolkits.android.tksdk.common.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrilor.toolkits.android.tksdk.common.oaid.util.FSLogcat;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OaidOppoOnePlus implements OaidBaseLine{

	private Context _context;
	private boolean isBound = false;
	private OAIDReader reader = null;
	private ServiceConnection oaidService = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			isBound = true;
			reader = new OAIDReader(service);
			FSLogcat.i("oaid","call onServiceConnected SUCCESS");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBound = false;
		}
	};

	public OaidOppoOnePlus(Context context) {
		_context = context;
		initialize();
	}

	public void initialize() {
		Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
		intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));

		boolean ret = _context.bindService(intent, oaidService, Context.BIND_AUTO_CREATE);
		if (ret) {
			try {
				FSLogcat.i("oaid","success to call bindService");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			FSLogcat.i("oaid","fail to bind server");
		}
	}

	@Override
	public String getOaid() {
		String id = "";
		Signature[] signatures = null;
		String packageName = _context.getPackageName();
		PackageInfo packageInfo;
		try {
			// If the lookup fails, signatures stays null and an empty signature string is sent.
			packageInfo = _context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			signatures = packageInfo.signatures;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			FSLogcat.i("oaid","PackageManager.NameNotFoundExceptio");
		}

		// The OpenID service expects the SHA1 of the app's signing certificate as lowercase hex.
		String signature = "";
		if (signatures != null && signatures.length > 0) {
			byte[] appBytes = signatures[0].toByteArray();
			MessageDigest mDgt = null;
			try {
				mDgt = MessageDigest.getInstance("SHA1");
				if (null != mDgt) {
					byte[] providerSignature = mDgt.digest(appBytes);
					StringBuilder hex = new StringBuilder();
					for (byte b : providerSignature) {
						// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps
						// exactly two, zero-padded. For example, byte 0x0a gives "10a" then "0a",
						// and byte -1 masked with 255 gives "1ff" then "ff". The 20 digest bytes
						// yield a 40-character string.
						hex.append(Integer.toHexString(0x100 | b & 255).substring(1, 3));
					}
					signature = hex.toString();
				}

			} catch (NoSuchAlgorithmException e) {
				FSLogcat.i("oaid","NoSuchAlgorithmException");
				e.printStackTrace();
			}
		}

		try {
			// reader stays null until the service connects. The resulting NullPointerException is
			// caught below and the empty id is returned. A null reply is turned into an empty
			// string.
			id = reader.getOpenId(packageName, signature, "OUID");
			if (TextUtils.isEmpty(id)) {
				id = "";
			}
			FSLogcat.i("oaid","id is " + id);
		} catch (Exception e) {
			e.printStackTrace();
			FSLogcat.i("oaid","proxyIOpenID.getOpenId fail");
		}
		return id;
	}

	@Override
	public boolean isVersionValid() {
		try {
			PackageManager pm = _context.getPackageManager();
			String packageName = "com.heytap.openid";
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			// Passes when the package is installed with versionCode 1 or more. A missing package
			// returns false.
			return info != null && info.versionCode >= 1;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static class OAIDReader {
		@NonNull
		private final IBinder remote;

		OAIDReader(IBinder remote) {
			this.remote = remote;
		}

		@Nullable
		private String getOaidFromInterface(String packageName, String signature, String logic) {
			try {
				// queryLocalInterface returns an object only when the binder lives in this
				// process. For a remote service it returns null, and getOpenId falls back to the
				// transaction.
				IInterface oaidInterface = this.remote.queryLocalInterface("com.heytap.openid.IOpenID");
				if (oaidInterface == null) {
					return null;
				}
				Class<?> classInterface = oaidInterface.getClass();

				Method getOpenID = classInterface.getMethod("getOpenId", String.class, String.class, String.class);

				// Looks up getOpenId by name on the concrete class, so any implementation with
				// that signature is called. Any error returns null.
				return (String) getOpenID.invoke(oaidInterface, packageName, signature, logic);
			} catch (Throwable th) {
				return null;
			}
		}

		@Nullable
		String getOpenId(String packageName, String signature, String logic) {
			Parcel inParcel = Parcel.obtain();
			Parcel outParcel = Parcel.obtain();
			try {
				// Prefer a local interface; fall back to a raw binder transaction.
				String ret = getOaidFromInterface(packageName, signature, logic);
				if (!TextUtils.isEmpty(ret)) {
					return ret;
				}

				// Writes the token, then package name, signature and logic in that order, and
				// sends transaction code 1. A remote exception thrown by readException becomes
				// null.
				inParcel.writeInterfaceToken("com.heytap.openid.IOpenID");
				inParcel.writeString(packageName);
				inParcel.writeString(signature);
				inParcel.writeString(logic);
				remote.transact(1, inParcel, outParcel, 0);
				outParcel.readException();
				return outParcel.readString();
			} catch (Throwable ignored) {
				return null;
			} finally {
				// Runs on every path, including the early return of the reflected result.
				inParcel.recycle();
				outParcel.recycle();
			}
		}
	}
}
