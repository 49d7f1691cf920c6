package com.obralix.fast.charger.utils.process;

import java.util.List;

/**
 * One running process: its package, its importance and the names the kill step passes on.
 */
public class AppInfo {
    /**
     * Plain public fields, null or zero until the loader fills them.
     */
    public String packageName;
    public int importance;
    public List<String> processNames;
}
