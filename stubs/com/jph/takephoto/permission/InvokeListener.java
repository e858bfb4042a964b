/*
 * Stand-in for the TakePhoto photo library's call interceptor interface: not served here; asked
 * before each call made through TakePhotoInvocationHandler's proxy.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
