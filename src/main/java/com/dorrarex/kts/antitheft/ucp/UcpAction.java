package com.dorrarex.kts.antitheft.ucp;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * A command received over UCP.
 */
public class UcpAction implements ActionInfo {
    private final String actionId;
    private final AntiThiefCommandType actionName;
    /**
     * Null until setActionParams is called; the only field that can change after construction.
     */
    private String actionParams;

    public UcpAction(String actionId, AntiThiefCommandType actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }

    @Override
    public final String getActionId() {
        return actionId;
    }

    @Override
    public final AntiThiefCommandType getActionName() {
        return actionName;
    }

    @Override
    public final String getActionParams() {
        return actionParams;
    }

    @Override
    public final void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }
}
