/*
 * Passes a service name through to the ServiceStarter singleton.
 */
package unnamed;

public final class ServiceNameSetter {
	public static void setServiceName(String name) {
		ServiceStarter.getInstance().setServiceName(name);
	}
}
