/*
 * Gets an identifier from the com.heytap.openid app by binding to its IdentifyService and
 * reporting through the supplied getter. isSupported only checks that the package is installed.
 * getOAID starts the bind and returns at once, so the result or error arrives later on the
 * connection callback. There fetchOaid builds the SHA1 hex of this app's signing certificate,
 * cached in signatureHash, and queryOaid passes the package name and that hash to getSerID on an
 * interface got reflectively from the binder. The connection is unbound after each attempt.
 */
package app.oaid.heytap;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import app.oaid.IdProvider;

import com.milavia.tv.oaid.FSIGetter;
import com.milavia.tv.oaid.FSOAIDLog;
import com.milavia.tv.oaid.fsaidl.FSOPPOOnePlusIOpenID;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HeyTapIdProvider implements IdProvider {

    public final Context context;
    public String signatureHash;

    public HeyTapIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Static bridge that lets the anonymous ServiceConnection reach the instance method; it adds
     * no logic.
     */
    public static String fetchOaid(HeyTapIdProvider provider, IBinder binder) throws PackageManager.NameNotFoundException, RemoteException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException {
        return provider.fetchOaid(binder);
    }

    public static Context getContext(HeyTapIdProvider provider) {
        return provider.context;
    }

    @Override
    public boolean isSupported() {
        try {
            // Any failure, including NameNotFoundException when the package is absent, is logged
            // and read as unsupported.
            return context.getPackageManager().getPackageInfo("com.heytap.openid", 0) != null;
        } catch (Throwable e) {
            FSOAIDLog.print(e);
        }
        return false;
    }

    @Override
    public void getOAID(@NonNull final FSIGetter getter) {
        Intent intent=new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid","com.heytap.openid.IdentifyService"));
        try{
            // Bind and unbind both go through the application context, since unbindService only
            // accepts a connection registered on the same context.
            boolean result=context.getApplicationContext().bindService(intent, new ServiceConnection(){
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    FSOAIDLog.print("HeyTap IdentifyService connected");
                    try{
                        String oaid=fetchOaid(HeyTapIdProvider.this, service);
                        // A null or empty answer becomes an exception, so the getter sees it
                        // through onOAIDGetError rather than as a result.
                        if (null == oaid || 0 == oaid.length()) {
                            throw new RuntimeException("HeyTap OUID get failed");
                        }
                        getter.onOAIDGetComplete(oaid);
                    }catch (Throwable e) {
                        FSOAIDLog.print(e);
                        getter.onOAIDGetError(e);
                    }finally{
                        // Runs after success or failure alike, so each bind serves one query and
                        // is released even when the query throws.
                        getContext(HeyTapIdProvider.this).getApplicationContext().unbindService(this);
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    FSOAIDLog.print("HeyTap IdentifyService disconnected");
                }
            },Context.BIND_AUTO_CREATE);
            // When bindService returns false no connection callback follows, so the error is
            // reported here; the catch also covers exceptions thrown by the bind itself.
            if(!result){
                throw new RuntimeException("HeyTap IdentifyService bind failed");
            }
        } catch (Throwable e) {
            getter.onOAIDGetError(e);
        }
    }

    public final String fetchOaid(IBinder binder) throws PackageManager.NameNotFoundException, RemoteException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException {
        String pkgName = context.getApplicationContext().getPackageName();
        // 一个应用可以存在多个签名，这里取第一个签名 signatures[0]
        if(signatureHash==null) {
            @SuppressLint("PackageManagerGetSignatures") Signature[] signatures = context.getApplicationContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            byte[] signature = signatures[0].toByteArray();
            //对应用的签名信息计算 SHA1 摘要，转为十六进制字符串
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing in 0x100 forces three hex digits and substring(1, 3) keeps the last two,
                // zero-padding each byte: 0x0A becomes 0x10A, "10a", then "0a". The 20-byte digest
                // gives 40 characters.
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            signatureHash=sb.toString();
            return queryOaid(binder,pkgName,signatureHash);
        }else {
            return queryOaid(binder,pkgName,signatureHash);
        }
    }

    public final String queryOaid(IBinder binder, String pkgName, String signatureHash) throws RemoteException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        //通过IOpenID.Stub.asInterface方法得到的IOpenID对象调用getSerID方法就可以得到想要的OUID
        Method asInterface = FSOPPOOnePlusIOpenID.Stub.class.getDeclaredMethod("asInterface", IBinder.class);
        // asInterface is static, so invoke takes null as the receiver.
        FSOPPOOnePlusIOpenID openId = (FSOPPOOnePlusIOpenID) asInterface.invoke(null, binder);
        if(openId == null){
            throw new RuntimeException("IOpenID is null");
        }
        return openId.getSerID(pkgName, signatureHash, "OUID");
    }
}
