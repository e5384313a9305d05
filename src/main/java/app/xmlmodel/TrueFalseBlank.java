/*
 * Defines a closed set of five string values for an XMLBeans string enumeration, each paired with
 * an int code. One shared table converts in both directions between the strings and the codes.
 */
package app.xmlmodel;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class TrueFalseBlank extends StringEnumAbstractBase {
	/**
	 * The T through BLANK codes are compile-time constants, so they are already set when this
	 * initializer runs ahead of their declarations; both lookup methods read this table.
	 */
	public static final StringEnumAbstractBase.Table table 	= new StringEnumAbstractBase.Table(new TrueFalseBlank[] { new TrueFalseBlank("t", TrueFalseBlank.T), new TrueFalseBlank("f", TrueFalseBlank.F), new TrueFalseBlank("true", TrueFalseBlank.TRUE), new TrueFalseBlank("false", TrueFalseBlank.FALSE), new TrueFalseBlank("", TrueFalseBlank.BLANK)});
	public static final int T = 1;
	public static final int F = 2;
	public static final int TRUE = 3;
	public static final int FALSE = 4;
	public static final int BLANK = 5;
	private static final long serialVersionUID = 1L;
	private TrueFalseBlank(String s, int i) {
		super(s, i);
	}
	public static TrueFalseBlank forIntValue(int i) {
		return (TrueFalseBlank) table.forInt(i);
	}
	public static TrueFalseBlank forStringValue(String s) {
		return (TrueFalseBlank) table.forString(s);
	}
	// Keeps deserialized values identical to the shared table instances
	private Object readResolve() {
		return forIntValue(this.intValue());
	}
}
