// Stand-in for the Weex engine's module base class.
package com.taobao.weex.common;

/**
 * Empty here, unlike Weex's, which holds mWXSDKInstance.
 */
public abstract class WXModule {
}
