package unnamed;

/**
 * A settings screen's class name, and whether it is given the admin to act on.
 */
public final class SettingsScreen {

  public String className;
  public boolean takesAdmin;

  public SettingsScreen(String className, boolean takesAdmin) {
    this.className = className;
    this.takesAdmin = takesAdmin;
  }
}
