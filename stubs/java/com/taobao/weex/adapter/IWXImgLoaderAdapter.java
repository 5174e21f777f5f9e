// Stand-in for the Weex engine's image loader adapter type.
package com.taobao.weex.adapter;

public interface IWXImgLoaderAdapter {
}
