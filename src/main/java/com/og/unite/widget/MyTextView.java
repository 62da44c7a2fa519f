package com.og.unite.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * The one-line text of the SDK's floating tip: text too long for the line scrolls through it.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		// A marquee needs a single line.
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}

	public void setMText(String text) {
		setText(text);
	}

	/** A marquee runs only in a focused view; the tip's text has no other focus to take. */
	@Override
	public boolean isFocused() {
		return true;
	}
}
