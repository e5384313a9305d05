package app.xmlmodel;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class SpacingMode extends StringEnumAbstractBase {
	/**
	 * Each entry's int code must match its constant below, because forIntValue and readResolve
	 * look entries up by that code. The empty string is a valid value and maps to BLANK.
	 */
	public static final StringEnumAbstractBase.Table table 	= new StringEnumAbstractBase.Table(new SpacingMode[] { new SpacingMode("t", 1), new SpacingMode("f", 2), new SpacingMode("true", 3), new SpacingMode("false", 4), new SpacingMode("", 5)});
	public static final int T = 1;
	public static final int F = 2;
	public static final int TRUE = 3;
	public static final int FALSE = 4;
	public static final int BLANK = 5;
	private static final long serialVersionUID = 1L;
	private SpacingMode(String s, int i) {
		super(s, i);
	}
	public static SpacingMode forIntValue(int i) {
		return (SpacingMode) table.forInt(i);
	}
	public static SpacingMode forStringValue(String s) {
		return (SpacingMode) table.forString(s);
	}
	// Keeps deserialized values identical to the shared table instances
	private Object readResolve() {
		return forIntValue(this.intValue());
	}
}
