package com.dorrarex.kts.antitheft;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * One remote command as received from the portal: its id, its kind and its text parameters.
 */
public interface ActionInfo {
    String getActionId();

    AntiThiefCommandType getActionName();

    /**
     * Free text whose meaning depends on the command kind; for BlockDevice it is the text locked
     * with.
     */
    String getActionParams();

    void setActionParams(String actionParams);
}
