/*
 * UCP account helpers. One runs ConnectToUcpTask on TaskManager with its results going to a single
 * Handler. Another opens the password-restore page in a browser, and a third maps result codes to
 * RegistrationError values.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.norsavia.shared.RegistrationError;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.runningtask.ConnectToUcpTask;

public final class UcpAccountHelper {
	private final Handler handler;

	public UcpAccountHelper(final Handler handler) {
		this.handler = handler;
	}

	public final void connectToUcp(final boolean register, final String email, final String password, final boolean rememberMe) {
		TaskManager taskManager = KMSApplication.getInstance().getTaskManager();
		ConnectToUcpTask task = new ConnectToUcpTask(email, password, register, rememberMe);
		// Attached before the task starts, so a fast answer is not lost.
		task.addHandler(this.handler);
		// startTask places the task in slot 8; if an earlier task still holds that slot, this one
		// does not run.
		taskManager.startTask(8, task, 1, null);
		// Targets whatever task holds slot 8 at this moment, which may be an earlier task still
		// running.
		taskManager.addHandlerToSlot(8, this.handler);
	}

	public static void openRestorePasswordPage(Context context) {
		// The URL comes from the config entry ucp.restore_password_url, filled with the stored
		// locale code and the app version.
		String url = AppContext.getConfig().getString("ucp.restore_password_url", UcpStatusStorage.getLocaleCode(), Utils.getAppVersion());
		Utils.openUrlInBrowser(context, Uri.parse(url));
	}

	public static RegistrationError toRegistrationError(final int resultCode) {
		// Codes not listed map to GeneralError.
		switch (resultCode) {
			case -2147483567:
				return RegistrationError.OperationCanceledError;
			case -1563557885:
				return RegistrationError.BadCredentialsError;
			case -1563557881:
				return RegistrationError.MailAlreadyExistsError;
			case -1563557880:
				return RegistrationError.PasswordNotStrong;
			case -1563557879:
				return RegistrationError.InvalidRegistrationDataError;
			case -1563557878:
				return RegistrationError.BadEmailError;
			default:
				return RegistrationError.GeneralError;
		}
	}
}
