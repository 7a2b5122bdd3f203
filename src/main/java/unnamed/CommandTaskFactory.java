package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.ucp.MugshotUcpAction;
import com.evvania.kmsshared.KMSApplication;

/**
 * Maps an action's command type to the command object that executes it. Types without a case
 * return null.
 */
public final class CommandTaskFactory extends MainCommandFactory {

	@Override
	protected final AntiThiefCommand resolveCommand(final ActionInfo actionInfo, final CommandContext commandContext) {
		AntiThiefCommand antiThiefCommand = null;
		final AntiThiefCommandType actionName = actionInfo.getActionName();
		switch (actionName) {
			case HardReset:
			case SoftReset:
				antiThiefCommand = new ResetCommand(actionName);
				break;
			case GetDeviceLocation:
				antiThiefCommand = new GetLocationCommand(KMSApplication.appContext, commandContext);
				break;
			case GetPhotoFromDevice:
				// A GetPhotoFromDevice action must be a MugshotUcpAction, or this cast throws
				// ClassCastException.
				antiThiefCommand = this.createPhotoCommand(commandContext, ((MugshotUcpAction) actionInfo).getPhotoCount());
				break;
			case Alarm:
			case BlockDevice:
				antiThiefCommand = new AlarmCommand(commandContext);
				break;
		}
		return antiThiefCommand;
	}
}
