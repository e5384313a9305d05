package d.e.a.b.k.h;

// Maps the enum constants of ad and fd to switch case numbers.
public final class n9 {
    /**
     * Each array is indexed by a fixed constant position and holds that constant's case number.
     */
    public static final int[] $SwitchMap$d$e$a$b$k$h$ad;
    public static final int[] $SwitchMap$d$e$a$b$k$h$fd;

    static {
        // Calling values() makes sure the enum is initialised before its constants are read.
        ad.values();
        // Length 18 covers all eighteen ad constants; adding one needs a larger array and a new
        // entry.
        $SwitchMap$d$e$a$b$k$h$ad = new int[18];
        // A constant missing at run time raises NoSuchFieldError; catching it leaves that slot at
        // zero, which matches no case.
        try {
            ad type = ad.DOUBLE;
            $SwitchMap$d$e$a$b$k$h$ad[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.FLOAT;
            $SwitchMap$d$e$a$b$k$h$ad[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.INT64;
            $SwitchMap$d$e$a$b$k$h$ad[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.UINT64;
            $SwitchMap$d$e$a$b$k$h$ad[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.INT32;
            $SwitchMap$d$e$a$b$k$h$ad[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.FIXED64;
            $SwitchMap$d$e$a$b$k$h$ad[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.FIXED32;
            $SwitchMap$d$e$a$b$k$h$ad[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.BOOL;
            $SwitchMap$d$e$a$b$k$h$ad[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.GROUP;
            $SwitchMap$d$e$a$b$k$h$ad[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.MESSAGE;
            $SwitchMap$d$e$a$b$k$h$ad[10] = 10;
        } catch (NoSuchFieldError e) {}
        // STRING is stored at index 8 while GROUP and MESSAGE use 9 and 10, so index and case
        // number differ here; the index stays tied to the position in ad.
        try {
            ad type = ad.STRING;
            $SwitchMap$d$e$a$b$k$h$ad[8] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.BYTES;
            $SwitchMap$d$e$a$b$k$h$ad[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.UINT32;
            $SwitchMap$d$e$a$b$k$h$ad[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.SFIXED32;
            $SwitchMap$d$e$a$b$k$h$ad[14] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.SFIXED64;
            $SwitchMap$d$e$a$b$k$h$ad[15] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.SINT32;
            $SwitchMap$d$e$a$b$k$h$ad[16] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ad type = ad.SINT64;
            $SwitchMap$d$e$a$b$k$h$ad[17] = 17;
        } catch (NoSuchFieldError e) {}
        // ENUM is stored at index 13 with case 18, out of step with the order of these blocks.
        try {
            ad type = ad.ENUM;
            $SwitchMap$d$e$a$b$k$h$ad[13] = 18;
        } catch (NoSuchFieldError e) {}
        fd.values();
        // Length 9 covers all nine fd constants, with case numbers one above each index.
        $SwitchMap$d$e$a$b$k$h$fd = new int[9];
        try {
            fd kind = fd.INT;
            $SwitchMap$d$e$a$b$k$h$fd[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.LONG;
            $SwitchMap$d$e$a$b$k$h$fd[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.FLOAT;
            $SwitchMap$d$e$a$b$k$h$fd[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.DOUBLE;
            $SwitchMap$d$e$a$b$k$h$fd[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.BOOLEAN;
            $SwitchMap$d$e$a$b$k$h$fd[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.STRING;
            $SwitchMap$d$e$a$b$k$h$fd[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.BYTE_STRING;
            $SwitchMap$d$e$a$b$k$h$fd[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.ENUM;
            $SwitchMap$d$e$a$b$k$h$fd[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            fd kind = fd.MESSAGE;
            $SwitchMap$d$e$a$b$k$h$fd[8] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
