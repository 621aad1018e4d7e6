// Stand-in for the host client's table of weapon ids to their combat style; the scenario's weapon-style lines fill it.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public class WeaponMap {
    public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
