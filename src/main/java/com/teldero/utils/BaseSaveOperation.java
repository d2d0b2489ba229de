/*
 * Contract for a save toggle: subclasses report saved state and whether unsaving is allowed, and
 * deliver results through listener callbacks.
 */
package com.teldero.utils;

public abstract class BaseSaveOperation {

    protected abstract boolean isSaved();

    protected abstract boolean canUnsave();

    public abstract void saveOperation(OperationListener ol);

    public abstract void saveStatus(SaveStatusListener ssl);

    public interface SaveStatusListener {
        public void status(boolean isSave);
    }

    public interface OperationListener {
        public void onSave(boolean success);

        public void unSave(boolean success);
    }

}
