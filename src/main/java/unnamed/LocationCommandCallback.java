/*
 * Passes LocationFinder results on to the command: a location is sent as a response, a failure as
 * error 8.
 */
package unnamed;

import android.location.Location;

final class LocationCommandCallback implements LocationCallback {
    private GetLocationCommand command;

    LocationCommandCallback(GetLocationCommand command) {
        this.command = command;
    }

    public final void accept(Location l) {
        try {
            this.command.getSender().send(this.command.getResponseBuilder().buildLocation(l));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These run even if sending failed, so the command is always disconnected and marked as
        // not running.
        this.command.disconnect();
        this.command.getRunningFlag().set(false);
    }

    public final void clear() {
        try {
            this.command.sendError(8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.command.disconnect();
        this.command.getRunningFlag().set(false);
    }
}
