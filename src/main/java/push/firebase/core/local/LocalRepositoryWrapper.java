/*
 * Implements LocalRepository by passing each call unchanged to the repository given to the
 * constructor, with no logic of its own.
 */
package push.firebase.core.local;

import moengage.core.internal.model.SdkState;

/**
 * Wrapper class for the LocalRepository
 *
 */
public final class LocalRepositoryWrapper implements LocalRepository {

    /**
     * The delegate that all five methods read or write through, so a null passed to the
     * constructor fails on first use.
     */
    private final LocalRepository repository;

    public LocalRepositoryWrapper(LocalRepository localRepository) {
        this.repository = localRepository;
    }


    @Override
    public boolean isSdkEnabled() {
        return repository.isSdkEnabled();
    }

    @Override
    public String getToken() {
        return repository.getToken();
    }

    @Override
    public void saveToken(String token) {
        repository.saveToken(token);
    }

    @Override
    public SdkState getSdkState() {
        return repository.getSdkState();
    }

    @Override
    public boolean isPushNotificationOptedOut() {
        return repository.isPushNotificationOptedOut();
    }
}
