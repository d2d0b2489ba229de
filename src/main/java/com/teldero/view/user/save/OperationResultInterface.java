/*
 * Callbacks reporting whether an add or delete succeeded, or failed.
 */
package com.teldero.view.user.save;

public interface OperationResultInterface {
    void addSucess();
    void deleteSucess();
    void onFailed();
}
