package com.xh.baselibrary.utils.permission;

import java.util.List;

/**
 * The answer to a runtime permission request.
 */
public interface OnPermission {
    /**
     * @param isAll whether every permission asked for was granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param quick whether some were refused for good ("don't ask again")
     */
    void noPermission(List<String> denied, boolean quick);
}
