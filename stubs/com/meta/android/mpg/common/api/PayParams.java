// Stand-in for the platform SDK's order, filled by the game with what its pay server built.
package com.meta.android.mpg.common.api;

import java.util.Map;
import java.util.TreeMap;

public class PayParams {

    private final Map<String, String> fields = new TreeMap<>();

    public void fill(Map<String, String> order) {
        fields.putAll(order);
    }

    public boolean isFilled() {
        return fields.containsKey("sign");
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
