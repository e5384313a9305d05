/*
 * One shared instance; encoding any value with it writes nothing.
 */
package app.data.model;

public final class MemberRecordEncoder extends NoFieldEncoder {
    public static final MemberRecordEncoder INSTANCE = new MemberRecordEncoder();
}
