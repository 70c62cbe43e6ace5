// Stand-in for the data binding runtime (androidx.databinding), which no registry serves.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text unless it is already shown, so a rebind keeps the cursor and selection. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }

    /** setText under the name some callers use. */
    public static void a(TextView view, CharSequence text) {
        setText(view, text);
    }
}
