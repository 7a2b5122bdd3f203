/*
 * Runs on the worker thread started by submitForm and passes the email, password and newsletter
 * checkbox state, with the fragment's handler, to UcpAccountHelper.
 */
package unnamed;

final class AccountCreationTask implements Runnable {

  private CreateAccountFragment fragment;
  private String email;
  private String password;

  AccountCreationTask(CreateAccountFragment fragment, String email, String password) {
    this.fragment = fragment;
    this.email = email;
    this.password = password;
  }

  @Override public void run() {
    new UcpAccountHelper(fragment.getHandler()).connectToUcp(true, email, password, fragment.subscribeCheckBox.isChecked());
  }
}
