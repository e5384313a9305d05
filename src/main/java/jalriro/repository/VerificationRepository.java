package jalriro.repository;

/** Integration verification: the service to call and the device it is for. */
public final class VerificationRepository {

    public final VerificationService service;
    public final VerificationDeviceInfo deviceInfo;

    public VerificationRepository(VerificationService service, VerificationDeviceInfo deviceInfo) {
        this.service = service;
        this.deviceInfo = deviceInfo;
    }
}
