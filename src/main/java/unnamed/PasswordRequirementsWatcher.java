/*
 * Recolours the four password requirement phrases on each edit of the password field. It shares
 * the SpannableString built in onCreateView, so the stored start offsets and phrases must still
 * match that text. Each check picks the valid or error colour for its phrase span, and then the
 * whole string is set back on the TextView.
 */
package unnamed;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

final class PasswordRequirementsWatcher implements TextWatcher {

  private CreateAccountFragment fragment;
  private SpannableString requirementsSS;
  private int validRGB;
  private int start8;
  private String phrase8;
  private int errorRGB;
  private int starta;
  private String phrasea;
  private int startA;
  private String phraseA;
  private int startz;
  private String phrasez;
  private TextView passwordRequirements;

  /**
   * The fields mirror the locals in onCreateView; each start is the index of its phrase in
   * requirementsSS.
   */
  PasswordRequirementsWatcher(CreateAccountFragment fragment, SpannableString requirementsSS, int validRGB, int start8, String phrase8, int errorRGB, int starta, String phrasea, int startA, String phraseA, int startz, String phrasez, TextView passwordRequirements) {
    this.fragment = fragment;
    this.requirementsSS = requirementsSS;
    this.validRGB = validRGB;
    this.start8 = start8;
    this.phrase8 = phrase8;
    this.errorRGB = errorRGB;
    this.starta = starta;
    this.phrasea = phrasea;
    this.startA = startA;
    this.phraseA = phraseA;
    this.startz = startz;
    this.phrasez = phrasez;
    this.passwordRequirements = passwordRequirements;
  }

  /**
   * The length check counts characters of any kind, and the letter checks accept Latin and
   * Cyrillic; e.g. Пароль12 turns all four phrases valid: 8 characters, a digit, an uppercase and
   * a lowercase letter.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    String password = s.toString();
    if (password.length() >= 8) {
      requirementsSS.setSpan(new ForegroundColorSpan(validRGB), start8, start8 + phrase8.length(), 0);
    } else {
      requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), start8, start8 + phrase8.length(), 0);
    }

    if (password.matches(".*\\d.*")) {
      requirementsSS.setSpan(new ForegroundColorSpan(validRGB), starta, starta + phrasea.length(), 0);
    } else {
      requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), starta, starta + phrasea.length(), 0);
    }

    if (password.matches(".*[A-ZА-ЯЁ].*")) {
      requirementsSS.setSpan(new ForegroundColorSpan(validRGB), startA, startA + phraseA.length(), 0);
    } else {
      requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), startA, startA + phraseA.length(), 0);
    }

    if (password.matches(".*[a-zа-яё].*")) {
      requirementsSS.setSpan(new ForegroundColorSpan(validRGB), startz, startz + phrasez.length(), 0);
    } else {
      requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), startz, startz + phrasez.length(), 0);
    }

    // Set again so the view shows the updated colours.
    passwordRequirements.setText(requirementsSS);
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void afterTextChanged(Editable s) {

  }

}
