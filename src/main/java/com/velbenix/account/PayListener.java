/*
 * Payment result callbacks: a result Bundle on success, none on failure.
 */
package com.velbenix.account;

import android.os.Bundle;

public interface PayListener {

    void onSuccess(Bundle resultMap);

    void onFail();

}
