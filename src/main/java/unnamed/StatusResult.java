package unnamed;

/**
 * Holds a message text and a flag together as one result.
 */
public final class StatusResult {

  public String message;
  public boolean flag;

  public StatusResult(String message, boolean flag) {
    this.message = message;
    this.flag = flag;
  }
}
