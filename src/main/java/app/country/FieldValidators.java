/*
 * Attaches listeners to Material text fields that show or clear TextInputLayout errors, based on
 * PasswordValidator checks or on emptiness, and that log an analytics edit event when certain
 * fields gain focus. Most field kinds get a focus-loss validator, an IME Next validator that
 * consumes the action on invalid input, and a text-change watcher that mostly only clears errors.
 * The password and confirmation watchers read both fields and toggle icon frames and a hint list.
 * A field keeps only its last focus or editor-action listener, while text watchers are added and
 * accumulate.
 */
package app.country;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

import analytics.Analytics;

public class FieldValidators {

    /**
     * Runs on every edit of the first password field through bindPasswordMatchWatcher. It
     * evaluates every strength rule and the match against the confirmation field on each call,
     * then updates the hint view, the password layout and the confirmation widgets together.
     */
    private static void validatePasswordAndShowHints(TextInputEditText editTextPassword, TextInputEditText editTextConfirmPassword, TextView textViewPasswordInvalid, FrameLayout frameLayout, TextInputLayout textInputLayoutConfirm, TextInputLayout textInputLayoutPassowrd) {
        String newPassword = editTextPassword.getText().toString();
        String confirmPassword = editTextConfirmPassword.getText().toString();
        boolean passwordMatches = PasswordValidator.passwordsMatch(newPassword, confirmPassword);
        boolean isValidLength = PasswordValidator.hasMinimumLength(newPassword);
        boolean isNoSpaces = PasswordValidator.hasNoSpaces(newPassword);
        boolean containsNumber = PasswordValidator.containsNumber(newPassword);
        boolean containsUppercaseLetter = PasswordValidator.containsUppercaseLetter(newPassword);
        boolean maxLength = PasswordValidator.isWithinMaximumLength(newPassword);

        String passwordValidation = "";
        if (!isValidLength) {
            // Failing rules append their messages in a fixed order: minimum length, maximum
            // length, no spaces, a number, an uppercase letter. Each message ends with a space and
            // newline; if only the length and uppercase checks fail, the text holds those two
            // lines in that order.
            passwordValidation += WorkoutApp.getInstance().getString(R.string.min_eight_char) + " \n";
        }
        if (!maxLength) {
            passwordValidation += WorkoutApp.getInstance().getString(R.string.max_128_chars) + " \n";
        }
        if (!isNoSpaces) {
            passwordValidation += WorkoutApp.getInstance().getString(R.string.no_spaces) + " \n";
        }
        if (!containsNumber) {
            passwordValidation += WorkoutApp.getInstance().getString(R.string.min_one_number) + " \n";
        }
        if (!containsUppercaseLetter) {
            passwordValidation += WorkoutApp.getInstance().getString(R.string.min_uppercase_letter) + " \n";
        }

        // A failing password does not set the password layout's error; the separate hint view
        // carries the messages. The hint view's old text is left in place when it is hidden.
        if (TextUtils.isEmpty(passwordValidation)) {
            textViewPasswordInvalid.setVisibility(View.GONE);
            textInputLayoutPassowrd.setError(null);
        } else {
            textViewPasswordInvalid.setVisibility(View.VISIBLE);
            textViewPasswordInvalid.setText(passwordValidation);
        }

        // A match shows the frame passed as frameLayout and fully clears the confirmation error. A
        // mismatch hides that frame and sets the re-enter message on the confirmation layout, even
        // while the user is still typing the first field.
        if (passwordMatches) {
            frameLayout.setVisibility(View.VISIBLE);
            editTextConfirmPassword.setError(null);
            textInputLayoutConfirm.setError(null);
            textInputLayoutConfirm.setErrorEnabled(false);
        } else {
            frameLayout.setVisibility(View.GONE);
            textInputLayoutConfirm.setErrorEnabled(true);
            textInputLayoutConfirm.setError(WorkoutApp.getInstance().getString(R.string.please_re_enter_password));
        }
    }

    /**
     * Acts only on IME Next. An invalid email sets the error and returns true, which consumes the
     * action so the default Next handling does not move focus. A valid email clears the error and
     * returns false so Next proceeds.
     */
    public static void bindEmailEditorAction(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMessage) {
        textInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    String inputText = textInputEditText.getText().toString();
                    if (!PasswordValidator.isValidEmail(inputText)) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMessage);
                        return true;
                    } else {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Validates when focus leaves, that is when b is false. Gaining focus instead logs an edit
     * event labelled with the email label and leaves any shown error alone.
     */
    public static void bindEmailFocusValidation(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMessage) {
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String inputText = textInputEditText.getText().toString();
                    if (!PasswordValidator.isValidEmail(inputText)) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMessage);
                    } else {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                } else {
                    // The action and category are passed as resource ids, while the label is
                    // passed as a resolved string.
                    Analytics.getInstance().trackEventWithText(
                            R.string.edit_action,
                            R.string.text_field_category,
                            WorkoutApp.getInstance().getString(R.string.email_label));
                }
            }
        });
    }

    /**
     * Only clears. Typing never adds an error, so an error set on focus loss or Next stays until
     * the text becomes a valid email.
     */
    public static void bindClearErrorOnTextChange(TextInputLayout textInputLayout, TextInputEditText textInputEditText) {
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String inputText = textInputEditText.getText().toString();
                if (PasswordValidator.isValidEmail(inputText)) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * SOLO PARA CAMPOS REQUERIDOS
     */

    public static void bindRequiredFocusValidation(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMessage) {
        // Only emptiness is tested, so a field holding a single space passes; TextUtils.isEmpty
        // treats only null or zero-length text as empty.
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String inputText = textInputEditText.getText().toString();
                    if (!TextUtils.isEmpty(inputText)) {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    } else {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMessage);
                    }
                } else {
                    // Analytics is logged only for the login password and temporary password ids;
                    // any other field bound here logs nothing when it gains focus.
                    if (view.getId() == R.id.fragment_login_edit_password) {
                        Analytics.getInstance().trackEventWithText(
                                R.string.edit_action,
                                R.string.text_field_category,
                                WorkoutApp.getInstance().getString(R.string.password_label));
                    } else if (view.getId() == R.id.fragment_temp_password_edit_password) {
                        Analytics.getInstance().trackEventWithText(
                                R.string.edit_action,
                                R.string.text_field_category,
                                WorkoutApp.getInstance().getString(R.string.temporary_password_label));
                    }
                }
            }
        });
    }

    /**
     * Clears the error once the field holds any character. If an edit then empties the field, no
     * error returns until the next focus-loss or Next check.
     */
    public static void bindClearOnNonEmptyText(TextInputLayout textInputLayout, TextInputEditText textInputEditText) {
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String inputText = textInputEditText.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Campo requerido simple
     */
    public static void bindClearErrorOnChange(TextInputLayout inputLayout, TextInputEditText editText) {
        // Clears the error on every text change, whatever the new text is, including an edit that
        // empties the field.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same focus split as the email binder, with isValidName as the test. On focus gain, analytics
     * fires only for the register first-name and last-name ids.
     */
    public static void bindNameFocusValidation(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMessage) {
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String inputText = textInputEditText.getText().toString();
                    if (!PasswordValidator.isValidName(inputText)) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMessage);
                    } else {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                } else {
                    if (view.getId() == R.id.fragment_register_first_name) {
                        Analytics.getInstance().trackEventWithText(
                                R.string.edit_action,
                                R.string.text_field_category,
                                WorkoutApp.getInstance().getString(R.string.first_name_label));
                    } else if (view.getId() == R.id.fragment_register_last_name) {
                        Analytics.getInstance().trackEventWithText(
                                R.string.edit_action,
                                R.string.text_field_category,
                                WorkoutApp.getInstance().getString(R.string.last_name_label));
                    }

                }
            }
        });
    }

    /**
     * Text-change counterpart for names: the error is cleared only once isValidName accepts the
     * current text and is never set here.
     */
    public static void bindClearErrorOnValid(TextInputLayout textInputLayout, TextInputEditText textInputEditText) {
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String inputText = textInputEditText.getText().toString();
                if (PasswordValidator.isValidName(inputText)) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Next-key check with isValidName. Invalid input sets the error and returns true so the action
     * is consumed and focus stays. Valid input clears the error and lets Next proceed.
     */
    public static void bindEditorActionValidation(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMessage) {
        textInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    String inputText = textInputEditText.getText().toString();
                    if (!PasswordValidator.isValidName(inputText)) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMessage);
                        return true;
                    } else {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Next-key required check. Empty text sets the error and consumes the action; any non-empty
     * text, even a space, clears it and lets Next proceed.
     */
    public static void bindEmptyEditorAction(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMesssage) {
        textInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    String inputText = textInputEditText.getText().toString();
                    if (TextUtils.isEmpty(inputText)) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMesssage);
                        return true;
                    } else {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * On focus loss only emptiness is checked, not password strength. Focus gain always logs with
     * the old-password label.
     */
    public static void bindOldPasswordFocusValidation(TextInputLayout outdatedPasswordTextInputLayout, TextInputEditText passwordTextInputEditText, String errorMessage) {
        passwordTextInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String inputText = passwordTextInputEditText.getText().toString();
                    if (TextUtils.isEmpty(inputText)) {
                        outdatedPasswordTextInputLayout.setErrorEnabled(true);
                        outdatedPasswordTextInputLayout.setError(errorMessage);
                    } else {
                        outdatedPasswordTextInputLayout.setError(null);
                        outdatedPasswordTextInputLayout.setErrorEnabled(false);
                    }
                } else {
                    Analytics.getInstance().trackEventWithText(
                            R.string.edit_action,
                            R.string.text_field_category,
                            WorkoutApp.getInstance().getString(R.string.old_password_label));
                }

            }
        });
    }

    /**
     * Next-key check with isValidPassword. Invalid input sets the error and keeps focus on this
     * field by consuming the action.
     */
    public static void bindPasswordEditorAction(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMessage) {
        textInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    String inputText = textInputEditText.getText().toString();
                    if (!PasswordValidator.isValidPassword(inputText)) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMessage);
                        return true;
                    } else {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Validates with isValidPassword on focus loss. On focus gain, profile_new_password is logged
     * with the new-password label and any other field with the generic password label, so the
     * logged label depends on the view passed in.
     */
    public static void bindNewPasswordFocusValidation(TextInputLayout textInputLayout, TextInputEditText textInputEditText, String errorMessage) {
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String inputText = textInputEditText.getText().toString();
                    if (!PasswordValidator.isValidPassword(inputText)) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorMessage);
                    } else {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                } else {
                    if (view.getId() == R.id.profile_new_password) {
                        Analytics.getInstance().trackEventWithText(
                                R.string.edit_action,
                                R.string.text_field_category,
                                WorkoutApp.getInstance().getString(R.string.new_password_label));
                    } else {
                        Analytics.getInstance().trackEventWithText(
                                R.string.edit_action,
                                R.string.text_field_category,
                                WorkoutApp.getInstance().getString(R.string.password_label));
                    }
                }
            }
        });
    }

    /**
     * Watches only the first password field; edits to the confirmation field are handled by
     * bindConfirmMatchWatcher. Each change reruns every hint check and the match check, then shows
     * or hides validIconFrameLayout from isValidPassword.
     */
    public static void bindPasswordMatchWatcher(TextInputLayout passwordInputLayout,
                                                TextInputLayout confirmPasswordInputLayout,
                                                TextInputEditText passwordEditText,
                                                TextInputEditText confirmPasswordEditText,
                                                TextView passwordValidationHintsTextView,
                                                FrameLayout validIconFrameLayout,
                                                FrameLayout confirmIconFrameLayout) {
        //Validar fuerza de la contrasena
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String newPassword = passwordEditText.getText().toString();
                boolean isValid = PasswordValidator.isValidPassword(newPassword);
                // The helper receives the confirmation icon frame and confirmation layout. Typing
                // in the first field can therefore show or hide the confirmation icon and set or
                // clear the confirmation error.
                validatePasswordAndShowHints(passwordEditText, confirmPasswordEditText,
                        passwordValidationHintsTextView,
                        confirmIconFrameLayout,
                        confirmPasswordInputLayout,
                        passwordInputLayout);
                // Invalid input only hides the valid icon; the password layout's error is left as
                // it was, and the hint view shows what is wrong.
                if (isValid) {
                    passwordInputLayout.setError(null);
                    passwordInputLayout.setErrorEnabled(false);
                    validIconFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    validIconFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Compares the current text of both fields when Next is pressed on the confirmation field. A
     * mismatch sets the error and consumes the action; a match clears it and lets Next proceed.
     */
    public static void bindConfirmEditorAction(TextInputLayout confirmPasswordInputLayout, TextInputEditText passwordEditText, TextInputEditText confirmPasswordEditText, String errorMessage) {
        confirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    String newPassword = passwordEditText.getText().toString();
                    String repeatPassword = confirmPasswordEditText.getText().toString();
                    if (!PasswordValidator.passwordsMatch(newPassword,
                            repeatPassword)) {
                        confirmPasswordInputLayout.setErrorEnabled(true);
                        confirmPasswordInputLayout.setError(errorMessage);
                        return true;
                    } else {
                        confirmPasswordInputLayout.setError(null);
                        confirmPasswordInputLayout.setErrorEnabled(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * On focus loss, both fields are compared and the confirmation error is set or cleared. On
     * focus gain, the confirm-password label is logged and the error is left alone.
     */
    public static void bindConfirmFocusValidation(TextInputLayout confirmPasswordInputLayout, TextInputEditText passwordEditText, TextInputEditText confirmPasswordEditText, String errorMessage) {
        confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    String newPassword = passwordEditText.getText().toString();
                    String repeatPassword = confirmPasswordEditText.getText().toString();
                    if (!PasswordValidator.passwordsMatch(newPassword,
                            repeatPassword)) {
                        confirmPasswordInputLayout.setErrorEnabled(true);
                        confirmPasswordInputLayout.setError(errorMessage);
                    } else {
                        confirmPasswordInputLayout.setError(null);
                        confirmPasswordInputLayout.setErrorEnabled(false);
                    }
                } else {
                    Analytics.getInstance().trackEventWithText(
                            R.string.edit_action,
                            R.string.text_field_category,
                            WorkoutApp.getInstance().getString(R.string.confirm_password_label));
                }
            }
        });
    }

    /**
     * Unlike the other text watchers, this one also sets the error on mismatch. The confirmation
     * field therefore shows an error from the first mismatching keystroke until both fields match,
     * and the confirmation icon frame is shown only while they match.
     */
    public static void bindConfirmMatchWatcher(TextInputLayout confirmInputLayout,
                                               TextInputEditText passwordEditText,
                                               TextInputEditText confirmPasswordEditText,
                                               String errorMessage,
                                               FrameLayout confirmIconFrameLayout
    ) {
        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are read at the time of the change, so the comparison uses the first
                // field's current text rather than a saved copy.
                String newPassword = passwordEditText.getText().toString();
                String repeatPassword = confirmPasswordEditText.getText().toString();
                if (PasswordValidator.passwordsMatch(newPassword, repeatPassword)) {
                    confirmIconFrameLayout.setVisibility(View.VISIBLE);
                    confirmInputLayout.setError(null);
                    confirmInputLayout.setErrorEnabled(false);

                } else {
                    confirmInputLayout.setErrorEnabled(true);
                    confirmInputLayout.setError(errorMessage);
                    confirmIconFrameLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
