/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.util;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    public static class ActionBean {
        /** Maps an action's pagetype to the Activity that opens it. */
        public static class Target {
            private static Map<String, Class> sTargetMap = new HashMap<String, Class>();

            public static void setTargetMap(Map<String, Class> map) {
                sTargetMap = map;
            }

            public static Class getTarget(String pagetype) {
                return pagetype == null ? null : sTargetMap.get(pagetype);
            }
        }
    }
}
