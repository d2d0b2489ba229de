/*
 * Reads the advertising identifier either from a global setting or from a bound identifier
 * service, using a raw binder call. On API 24 and later, getOaid reads the setting first and binds
 * only when the setting is empty. Below that level, the constructor starts the bind and getOaid
 * uses whatever proxy has connected. The bind runs on a new thread and onServiceConnected sets the
 * shared proxy field. The caller sleeps a fixed second before reading proxy, so a slower
 * connection leaves the id unset.
 */
package com.obrilor.toolkits.android.tksdk.common.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.toolkits.android.tksdk.common.oaid.util.FSLogcat;

public class OaidHuawei implements OaidBaseLine{

	public Context _context;
	public ServiceConnection _oaidService = null;

	public OaidHuawei(Context context) {
		_context = context;
		initialize();
	}

	public void initialize() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			// Binds here only on older API levels. On newer ones, getOaid binds on demand after
			// checking the setting.
			new Thread(new HauweiOaidRunnable(_context)).start();
			// Give the asynchronous bind a moment to connect.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getOaid() {
		String oaid = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				oaid = Settings.Global.getString(_context.getContentResolver(), "pps_oaid");
				if (TextUtils.isEmpty(oaid)) {
					new Thread(new HauweiOaidRunnable(_context)).start();
					Thread.sleep(1000);
					// proxy is still null if the service did not connect during the one-second
					// sleep. In that case the null or empty setting value is returned as is.
					if (null != proxy) {
						oaid = proxy.getOaid();
						// Unbinding does not clear proxy, so a later call still sees the earlier
						// proxy object.
						_context.unbindService(_oaidService);
					}
				}
			} catch (Throwable ignored) {
			}
		} else {
			if (null != proxy) {
				try {
					oaid = proxy.getOaid();
					_context.unbindService(_oaidService);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return oaid;
	}

	@Override
	public boolean isVersionValid() {
		return true;
	}



	private static class OpenDeviceIdentifierServiceImpl {
		private final IBinder remote;

		OpenDeviceIdentifierServiceImpl(IBinder remote) {
			this.remote = remote;
		}

		@NonNull
		String getOaid() {
			// Sends transaction code 1 carrying only the interface token. The reply holds any
			// remote exception first, then the id string. Any failure returns an empty string, and
			// both parcels are recycled on every path.
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
				remote.transact(1, data, reply, 0);
				reply.readException();
				String id = reply.readString();
				if (TextUtils.isEmpty(id)) {
					return "";
				}
				return id;
			} catch (Throwable ignored) {
				return "";
			} finally {
				data.recycle();
				reply.recycle();
			}
		}
	}

	public OpenDeviceIdentifierServiceImpl proxy;

	class HauweiOaidRunnable implements Runnable {
		private Context _cxt;

		HauweiOaidRunnable(Context cxt) {
			_cxt = cxt;
		}
		@Override
		public void run() {
			try {
				Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
				intent.setComponent(new ComponentName("com.huawei.hwid", "com.huawei.hms.opendeviceidentifier.OpenDeviceIdentifierBindService"));
				// Stored in the outer field so getOaid can pass it to unbindService. Each run
				// replaces the stored connection.
				_oaidService = new ServiceConnection()
				{
					@Override
					public void onServiceConnected(ComponentName name, IBinder service)
					{
						proxy = new OpenDeviceIdentifierServiceImpl(service);
					}
					@Override
					public void onServiceDisconnected(ComponentName name)
					{
					}
				};
				boolean ret = _cxt.bindService(intent, _oaidService, Context.BIND_AUTO_CREATE);
				if (ret) {
					try {
						FSLogcat.i("oaid","success to bind server");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					FSLogcat.i("oaid","fail to bind server");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
