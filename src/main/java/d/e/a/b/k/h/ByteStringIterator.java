/*
 * Walks a ByteString one byte at a time, with a cursor that starts at 0 and stops at the size read
 * once in the constructor.
 */
package d.e.a.b.k.h;

import com.google.protobuf.ByteString;

import java.util.NoSuchElementException;

public final class ByteStringIterator extends AbstractByteIterator {
    private final ByteString c;
    private int a = 0;
    private final int b;

    public ByteStringIterator(ByteString byteSequence) {
        this.c = byteSequence;
        this.b = byteSequence.size();
    }

    @Override
    public final boolean hasNext() {
        return this.a < this.b;
    }

    @Override
    public final byte nextByte() {
        int index = this.a;
        // Past the end it throws instead of reading, so hasNext must be checked first.
        if (index < this.b) {
            this.a = index + 1;
            return this.c.byteAt(index);
        }
        throw new NoSuchElementException();
    }
}
