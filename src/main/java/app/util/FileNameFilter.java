/*
 * Input filter that drops any character in the delimiter set from each typed or pasted span.
 * Returning the kept characters replaces the span; returning null accepts the input unchanged.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Removes every typed character that is one of ?:"*|/\<>.
 */
public class FileNameFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// An empty source is a deletion, so it passes through untouched.
		if (source.length() < 1)
			return null;

		String delimiters = "?:\"*|/\\<>";
		StringBuilder kept = new StringBuilder();
		boolean removed = false;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (delimiters.indexOf(c) > -1)
				removed = true;
			else
				kept.append(c);
		}
		if (removed)
			return kept; // deleting
							// the forbidden
							// chars

		return null;
	}

}
