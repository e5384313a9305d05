package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Removes the last typed character if it is one of ?:"*|/\<>.
 */
public class FileNameFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Empty input, such as a deletion, is accepted unchanged.
		if (source.length() < 1)
			return null;

		String delimiters = "?:\"*|/\\<>";
		if (delimiters.indexOf(source.charAt(source.length() - 1)) > -1)
			return source.subSequence(0, source.length() - 1); // deleting
																// the last
																// char

		return null;
	}

}
