package app.data.model;

/** Image formats reported in detection events. */
public enum ImageFormatType {
    NV16,
    NV21,
    YV12,
    YUV_420_888,
    BITMAP,
    UNKNOWN_FORMAT
}
