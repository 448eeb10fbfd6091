/* Stand-in for the host SDK's SpanUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.text;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** Fluent SpannableString builder; each style applies to the segment appended just before it. */
public class SpanUtil {
    public static Builder append(CharSequence text) {
        return new Builder().append(text);
    }

    public static class Builder {
        private final SpannableStringBuilder sb = new SpannableStringBuilder();
        private int segmentStart;

        public Builder append(CharSequence text) {
            segmentStart = sb.length();
            if (text != null) sb.append(text);
            return this;
        }

        public Builder foregroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder dipSize(int dip) {
            return span(new AbsoluteSizeSpan(dip, true));
        }

        private Builder span(Object what) {
            sb.setSpan(what, segmentStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableString build() {
            return new SpannableString(sb);
        }
    }
}
