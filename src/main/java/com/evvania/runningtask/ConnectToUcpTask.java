package com.evvania.runningtask;

import com.dorrarex.components.ucp.UcpConnectionStatus;
import com.evvania.kmsshared.KMSApplication;

import java.util.Date;

import unnamed.AccountStatusListener;
import unnamed.AntiThiefCommandHandler;
import unnamed.AntiThiefSettings;
import unnamed.BaseTask;
import unnamed.ComponentRegistry;
import unnamed.ConnectApi;
import unnamed.ConnectionStatusListener;
import unnamed.UcpSettings;

/**
 * Creates a portal account (register) or signs in to an existing one, then waits for the outcome.
 * Handlers get message 8: arg1 0 on success, -1 with the error code in arg2 on failure.
 * The portal has no success callback: the device reaching Registered or Connected means success.
 */
public class ConnectToUcpTask extends BaseTask implements AccountStatusListener, ConnectionStatusListener {
    private static final long TIMEOUT_MILLIS = 60000L;
    /**
     * Not a portal code, so UcpAccountHelper.toRegistrationError shows the general error.
     */
    private static final int GENERAL_ERROR = -1;

    private final String email;
    private final String password;
    private final boolean register;
    private final boolean rememberMe;
    /**
     * Guards done, succeeded and errorCode, which the callbacks set on other threads while execute
     * waits.
     */
    private final Object lock = new Object();
    private boolean done;
    private boolean succeeded;
    /**
     * Stays -1 when the wait times out or is interrupted, so those end with the general error.
     */
    private int errorCode = GENERAL_ERROR;

    public ConnectToUcpTask(String email, String password, boolean register, boolean rememberMe) {
        this.email = email;
        this.password = password;
        this.register = register;
        this.rememberMe = rememberMe;
    }

    @Override
    public int execute() {
        KMSApplication application = KMSApplication.getInstance();
        ConnectApi accountManager = application.getConnectClient();
        // Listeners go on before the request starts, so an outcome that arrives at once is not
        // missed.
        accountManager.addAccountListener(this);
        accountManager.addConnectionListener(this);
        // Stored first, so that the portal's owner id at sign-in is not taken for a change.
        AntiThiefSettings mainSettings = ComponentRegistry.getMainSettings();
        mainSettings.setEmail(email);
        mainSettings.save();
        try {
            if (register) {
                accountManager.createNewAccount(email, password, rememberMe);
            } else {
                accountManager.registerAccount(email, password);
            }
            waitForResult();
        } finally {
            // Removed on every path, a thrown request included, so this task gets no later
            // callbacks.
            accountManager.removeAccountListener(this);
            accountManager.removeConnectionListener(this);
        }

        // A timeout, an interrupt and a reported error all end here.
        if (!succeeded) {
            notifyHandlersWithData(8, -1, errorCode, null);
            return -1;
        }
        UcpSettings ucpSettings = ComponentRegistry.getUcpSettings();
        // The flag is set and saved under the class lock, so another writer using that lock can't
        // come between the two steps.
        synchronized (UcpSettings.class) {
            ucpSettings.setRegistrationCompleted(true);
            ucpSettings.save();
        }
        // Deletion and unregistration clear the command callback; a new sign-in brings it back.
        application.getCommandClient().setCommandCallback(new AntiThiefCommandHandler());
        notifyHandlersWithData(8, 0, 0, null);
        return 0;
    }

    private void waitForResult() {
        // Example: a start at time t gives up at t + 60,000 ms; each wait is only for the time
        // left, so early wake-ups don't stretch it.
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        synchronized (lock) {
            long left;
            // done is tested before each wait, so an outcome that came before the wait returns at
            // once.
            while (!done && (left = deadline - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the caller; the task then fails unless an
                    // outcome was already recorded.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * The first outcome wins; later callbacks are ignored.
     */
    private void finish(boolean success, int code) {
        synchronized (lock) {
            if (!done) {
                done = true;
                succeeded = success;
                errorCode = code;
                lock.notifyAll();
            }
        }
    }

    /**
     * Account creation failures arrive here.
     */
    @Override
    public void onError(int code) {
        finish(false, code);
    }

    /**
     * Sign-in failures arrive here (the client passes the error code as the progress value).
     */
    @Override
    public void onProgress(int code) {
        // Every call counts as a failure, whatever the value.
        finish(false, code);
    }

    @Override
    public void onStatus(boolean activated, Date expirationDate) {
    }

    @Override
    public void onConnectionStatusChanged(UcpConnectionStatus status) {
        if (status == UcpConnectionStatus.Registered || status == UcpConnectionStatus.Connected) {
            // Either status ends the wait as success; any other status is ignored.
            finish(true, 0);
        }
    }
}
