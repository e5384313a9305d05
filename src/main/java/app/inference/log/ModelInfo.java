package app.inference.log;

/** The model of a logged inference: its type and whether it was downloaded. */
public final class ModelInfo {
    private final int modelType;
    private final boolean downloaded;

    public ModelInfo(int modelType, boolean downloaded) {
        this.modelType = modelType;
        this.downloaded = downloaded;
    }

    public final int getModelType() {
        return modelType;
    }

    public final boolean isDownloaded() {
        return downloaded;
    }
}
