// Stand-in for the FS OAID helper (com.milavia.tv.oaid): the HeyTap OpenID service's binder interface,
// in the form aidl generates (interface token "com.heytap.openid.IOpenID", call code 1).
package com.milavia.tv.oaid.fsaidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FSOPPOOnePlusIOpenID extends IInterface {

    String getSerID(String pkgName, String signature, String type) throws RemoteException;

    abstract class Stub extends Binder implements FSOPPOOnePlusIOpenID {

        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        public static FSOPPOOnePlusIOpenID asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof FSOPPOOnePlusIOpenID) {
                return (FSOPPOOnePlusIOpenID) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements FSOPPOOnePlusIOpenID {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getSerID(String pkgName, String signature, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(signature);
                    data.writeString(type);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
