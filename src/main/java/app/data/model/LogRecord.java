package app.data.model;

import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.nio.charset.StandardCharsets;

/** One ML Kit log record of a text detector, encoded for the transport when it is sent. */
public final class LogRecord {
    private static final Class<?>[] EVENT_TYPES = {MlKitLogEventBuilder.class, ImageDetectionEvent.class, InferenceCommonLogEventBuilder.class, ImageInfoBuilder.class, DetectorOptionsBuilder.class, AggregatedDetectionEventBuilder.class, AggregationKey.class, LatencyStats.class};

    private final MlKitLogEventBuilder event;

    private LogRecord(MlKitLogEventBuilder event) {
        this.event = event;
    }

    public static LogRecord create(MlKitLogEventBuilder event) {
        return new LogRecord(event);
    }

    public MlKitLogEventBuilder getEvent() {
        return event;
    }

    /** 0: the record goes out as telemetry; other values would send it as plain data. */
    public int getFormat() {
        return 0;
    }

    /** Mode 0 gives UTF-8 JSON; any other mode gives protobuf bytes. */
    public byte[] getBytes(int mode, boolean unused) {
        if (mode == 0) {
            JsonDataEncoderBuilder json = new JsonDataEncoderBuilder().ignoreNullValues(true);
            for (Class<?> type : EVENT_TYPES) {
                json.registerEncoder(type, EventFields.ENCODER);
            }
            return json.build().encode(event).getBytes(StandardCharsets.UTF_8);
        }
        ProtobufEncoder.Builder proto = ProtobufEncoder.builder();
        for (Class<?> type : EVENT_TYPES) {
            proto.registerEncoder(type, EventFields.ENCODER);
        }
        return proto.build().encode(event);
    }
}
