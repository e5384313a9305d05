package jalriro.repository;

/** Integration verification calls, sent to the given source. */
public final class VerificationService {

    public final VerificationSource source;

    public VerificationService(VerificationSource source) {
        this.source = source;
    }
}
