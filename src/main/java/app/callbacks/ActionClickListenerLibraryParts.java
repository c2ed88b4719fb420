/*
 * Handles a click on one of two text-field end icons, chosen by kind: kind 9 empties the target's
 * edit text, and any other kind switches its text view between masked and plain while keeping the
 * cursor in place. Both paths then call q on the target, and both return early without calling q
 * when the target holds no view.
 */
package app.callbacks;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Kept out of the build: the kinds of ActionClickListener that R8 merged in from library code (the
 * material text field end icons: clear text and password toggle). No job of the app reaches them;
 * their lines stand here unchanged.
 */
final class ActionClickListenerLibraryParts implements View.OnClickListener {
    final int kind = 0;
    final Object target = null;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 9: {
                j7.f_2 field = (j7.f_2) target;
                EditText editText = field.e;
                // With no edit text there is nothing to clear, so q is skipped too.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    field.q();
                    break;
                } else {
                    return;
                }
            }
            default: {
                j7.v_2 tinputLayout = (j7.v_2) target;
                TextView textView = tinputLayout.f;
                if (textView != null) {
                    // The cursor is read before the transformation changes so that it can be put
                    // back afterwards.
                    int cursorPosition = textView.getSelectionEnd();

                    boolean localWasVisible;

                    TextView textEditText = tinputLayout.f;
                    // The flag is true when the text is currently masked by a password
                    // transformation; any other transformation, or none, counts as unmasked.
                    if (textEditText == null || !(textEditText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        localWasVisible = false;
                    } else {
                        localWasVisible = true;
                    }

                    // Masked text is shown by removing the transformation; otherwise the shared
                    // password mask is applied.
                    if (localWasVisible) {
                        tinputLayout.f.setTransformationMethod(null);
                    } else {
                        tinputLayout.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // getSelectionEnd gives -1 when there is no cursor, so only a real position is
                    // restored.
                    if (cursorPosition >= 0) {
                        tinputLayout.f.setSelection(cursorPosition);
                    }

                    tinputLayout.q();
                    break;
                } else {
                    return;
                }
            }
        }
    }
}
