/*
 * Contract for identifier sources: a support check and a callback-based fetch.
 */
package app.oaid;

import android.support.annotation.NonNull;

import com.milavia.tv.oaid.FSIGetter;

public interface IdProvider {

    boolean isSupported();

    void getOAID(@NonNull FSIGetter getter);
}
