package app.data.model;

public final class ScanClient {

    @androidx.annotation.Nullable
    private static ScanTaskFactory scanTaskFactory;

    /**
     * Synchronized, so the factory is created at most once: lazily on the first call, then reused.
     */
    public static synchronized EventLogger getScanner(RecognizerSettings settings) {
        if (scanTaskFactory == null) {
            scanTaskFactory = new ScanTaskFactory(null);
        }

        return (EventLogger) scanTaskFactory.get(settings);
    }

    public static synchronized EventLogger scan(String outputFileName) {
        return getScanner(RecognizerSettings.create(outputFileName).build());
    }
}
