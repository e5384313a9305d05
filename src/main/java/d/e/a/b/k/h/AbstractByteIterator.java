package d.e.a.b.k.h;

import com.google.protobuf.ByteString;

/** A byte iterator whose next boxes nextByte. */
public abstract class AbstractByteIterator implements ByteString.ByteIterator {
    @Override
    public final Byte next() {
        return nextByte();
    }
}
