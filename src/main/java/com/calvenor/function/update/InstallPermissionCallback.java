/*
 * Called by the update dialog when canRequestPackageInstalls returns false.
 */
package com.calvenor.function.update;

/**
 * 版本更新回调接口
 */
public interface InstallPermissionCallback {
    void onPermissionRequired();
}
