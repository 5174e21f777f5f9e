// Stand-in for the Weex engine's callback into a script.
package com.taobao.weex.bridge;

/**
 * No invokeAndKeepAlive here, unlike Weex's.
 */
public interface JSCallback {
    void invoke(Object data);
}
