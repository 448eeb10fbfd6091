/* Stand-in for the host SDK's view properties (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.view.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.utils.lib.vm.Property;

/** Properties that drive one aspect of the views bound to them. */
public final class ViewProperty {
    private ViewProperty() {
    }

    /** View visibility (View.VISIBLE / INVISIBLE / GONE). */
    public static class Visibility extends Property<Integer> {
        public Visibility(int visibility) {
            super(visibility);
        }

        @Override
        protected void apply(View v, Integer value) {
            if (value != null) v.setVisibility(value);
        }
    }

    /** Enabled state. */
    public static class Enable extends Property<Boolean> {
        public Enable(boolean enabled) {
            super(enabled);
        }

        @Override
        protected void apply(View v, Boolean value) {
            if (value != null) v.setEnabled(value);
        }
    }

    /** One-way text of a TextView (a null value leaves the view as it is). */
    public static class Text extends Property<CharSequence> {
        public Text() {
        }

        @Override
        protected void apply(View v, CharSequence value) {
            if (value != null && v instanceof TextView) ((TextView) v).setText(value);
        }
    }

    /** Background drawable; null clears it. */
    public static class BackgroundDrawable extends Property<Drawable> {
        public BackgroundDrawable() {
        }

        @Override
        protected void apply(View v, Drawable value) {
            v.setBackgroundDrawable(value);
        }
    }

    /** Focus: true requests focus and shows the keyboard, false clears it, null does nothing. */
    public static class Focus extends Property<Boolean> {
        public Focus(Boolean focus) {
            super(focus);
        }

        @Override
        protected void apply(View v, Boolean value) {
            if (value == null) return;
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (value) {
                v.requestFocus();
                if (imm != null) imm.showSoftInput(v, 0);
            } else {
                v.clearFocus();
                if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Text kept in sync both ways: setting it sets the views' text (skipped when equal, so no
     * loop), typing updates the value and the other bound views.
     */
    public static class TwoWayText extends Property<String> {
        public TwoWayText(String text) {
            super(text);
        }

        @Override
        protected void apply(View v, String value) {
            if (!(v instanceof TextView)) return;
            TextView tv = (TextView) v;
            String s = value == null ? "" : value;
            if (s.equals(tv.getText().toString())) return;
            tv.setText(s);
            if (v instanceof EditText) ((EditText) v).setSelection(tv.getText().length());
        }

        @Override
        protected void listen(View v) {
            if (!(v instanceof TextView)) return;
            ((TextView) v).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (!text.equals(value)) set(text);
                }
            });
        }
    }
}
