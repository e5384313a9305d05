/*
 * Builds, once at class load, two lookup tables from protobuf enum constants to small case
 * numbers, one slot per constant, each holding a number from 1 up. Each entry is set inside its
 * own try, so a constant absent from the protobuf library at run time raises NoSuchFieldError,
 * which is caught and leaves that slot 0 instead of failing class initialization.
 */
package d.e.a.b.k.h;

import com.google.protobuf.WireFormat;

// Maps WireFormat.FieldType (ad) and WireFormat.JavaType (fd) constants to switch case numbers.
public final class n9 {
    /**
     * Has 18 slots, and the 18 entries written below fill slots 0 to 17 once each with the numbers
     * 1 to 18.
     */
    public static final int[] $SwitchMap$d$e$a$b$k$h$ad;
    /**
     * Has 9 slots, filled in order: slot n holds n + 1.
     */
    public static final int[] $SwitchMap$d$e$a$b$k$h$fd;

    static {
        // Calling values() makes the enum class load before any constant is touched; its result is
        // not kept.
        WireFormat.FieldType.values();
        $SwitchMap$d$e$a$b$k$h$ad = new int[18];
        try {
            // The local is never read; referencing the constant is what can throw, and the slot is
            // written only if it resolves.
            WireFormat.FieldType type = WireFormat.FieldType.DOUBLE;
            $SwitchMap$d$e$a$b$k$h$ad[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.FLOAT;
            $SwitchMap$d$e$a$b$k$h$ad[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.INT64;
            $SwitchMap$d$e$a$b$k$h$ad[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.UINT64;
            $SwitchMap$d$e$a$b$k$h$ad[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.INT32;
            $SwitchMap$d$e$a$b$k$h$ad[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.FIXED64;
            $SwitchMap$d$e$a$b$k$h$ad[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.FIXED32;
            $SwitchMap$d$e$a$b$k$h$ad[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.BOOL;
            $SwitchMap$d$e$a$b$k$h$ad[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.GROUP;
            // Slots are fixed literals, not taken from ordinal(): GROUP writes slot 9 here while
            // STRING below writes slot 8, so the blocks do not run in slot order.
            $SwitchMap$d$e$a$b$k$h$ad[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.MESSAGE;
            $SwitchMap$d$e$a$b$k$h$ad[10] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.STRING;
            // Example: STRING's block writes 11 into slot 8, so whatever reads slot 8 gets case
            // 11.
            $SwitchMap$d$e$a$b$k$h$ad[8] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.BYTES;
            $SwitchMap$d$e$a$b$k$h$ad[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.UINT32;
            $SwitchMap$d$e$a$b$k$h$ad[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.SFIXED32;
            $SwitchMap$d$e$a$b$k$h$ad[14] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.SFIXED64;
            $SwitchMap$d$e$a$b$k$h$ad[15] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.SINT32;
            $SwitchMap$d$e$a$b$k$h$ad[16] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.SINT64;
            $SwitchMap$d$e$a$b$k$h$ad[17] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.FieldType type = WireFormat.FieldType.ENUM;
            // ENUM's block comes last but fills slot 13, the one gap left by the blocks above.
            $SwitchMap$d$e$a$b$k$h$ad[13] = 18;
        } catch (NoSuchFieldError e) {}
        // Same pattern for the second table, with values() again loading the enum first.
        WireFormat.JavaType.values();
        $SwitchMap$d$e$a$b$k$h$fd = new int[9];
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.INT;
            $SwitchMap$d$e$a$b$k$h$fd[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.LONG;
            $SwitchMap$d$e$a$b$k$h$fd[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.FLOAT;
            $SwitchMap$d$e$a$b$k$h$fd[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.DOUBLE;
            $SwitchMap$d$e$a$b$k$h$fd[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.BOOLEAN;
            $SwitchMap$d$e$a$b$k$h$fd[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.STRING;
            $SwitchMap$d$e$a$b$k$h$fd[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.BYTE_STRING;
            $SwitchMap$d$e$a$b$k$h$fd[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.ENUM;
            $SwitchMap$d$e$a$b$k$h$fd[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType kind = WireFormat.JavaType.MESSAGE;
            // MESSAGE fills the last slot, 8, with 9; a slot whose constant failed to resolve
            // stays 0.
            $SwitchMap$d$e$a$b$k$h$fd[8] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
