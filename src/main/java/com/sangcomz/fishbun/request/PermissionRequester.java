/*
 * The codes are instance fields, not static, so reading them needs a PermissionRequester instance.
 */
package com.sangcomz.fishbun.request;

/**
 * Request codes of the permission requests, so that the results can be told apart.
 */
public class PermissionRequester {
    public final int REQ_CODE_CAMERA = 28;
    public final int REQ_CODE_STORAGE = 29;
}
