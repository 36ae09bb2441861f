package com.dorvetec.injections.utils.permission;

/**
 * What to do once a runtime permission is granted.
 */
public interface OnPermissionGrantedAction {
    void afterPermissionGrantedAction();
}
