// Stand-in for the Weex engine's HTTP adapter type.
package com.taobao.weex.adapter;

public interface IWXHttpAdapter {
}
