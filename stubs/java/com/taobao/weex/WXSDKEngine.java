// Stand-in for the Weex engine: runs no script; keeps its configuration and the registered modules
// and components by name.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static InitConfig config;
    private static final Map<String, Class> modules = new HashMap<String, Class>();
    private static final Map<String, Class> components = new HashMap<String, Class>();

    /**
     * Only keeps the config and ignores the application, whereas the Weex engine's initialize
     * starts its runtime with them.
     */
    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static void registerModule(String name, Class moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(name, moduleClass);
    }

    public static void registerComponent(String name, Class componentClass) throws WXException {
        if (name == null || componentClass == null) {
            throw new WXException("component name and class are required");
        }
        components.put(name, componentClass);
    }

    public static Class getModule(String name) {
        return modules.get(name);
    }
}
