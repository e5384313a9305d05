package push.payload;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import moengage.core.internal.utils.JsonBuilder;

import org.jetbrains.annotations.NotNull;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\n\u0018\0 \u00122\u00020\u0001:\u0001\u0005B\u001f\u0012\u0006\u0010\b\u001a\u00020\u0002\u0012\u0006\u0010\r\u001a\u00020\t\u0012\u0006\u0010\u000f\u001a\u00020\t\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u000f\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0003\u0010\u0004R\u0019\u0010\b\u001a\u00020\u00028\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0005\u0010\u0006\u001a\u0004\b\u0007\u0010\u0004R\u0019\u0010\r\u001a\u00020\t8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\n\u0010\u000b\u001a\u0004\b\n\u0010\fR\u0019\u0010\u000f\u001a\u00020\t8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0007\u0010\u000b\u001a\u0004\b\u000e\u0010\f\u00a8\u0006\u0013", d2 = {"Ld/m/n/f/b;",
        "", "", "toString", "()Ljava/lang/String;", "a", "Ljava/lang/String;", "c", "templateName", "", "b", "I", "()I",
        "cardId", "d", "widgetId", "<init>", "(Ljava/lang/String;II)V", "g", "pushbase_release"}, k = 1, mv = {1, 4, 1})
public final class TemplateTrackingMeta {

    private static final String KEY_TEMPLATE_NAME = "templateName";
    private static final String KEY_CARD_ID = "cardId";
    private static final String KEY_WIDGET_ID = "widgetId";

    @NotNull
    public static final Companion companion = new Companion(null);
    private final int cardId;
    private final int widgetId;
    @NotNull
    private final String templateName;

    public TemplateTrackingMeta(@NotNull String templateName, int cardId, int widgetId) {
        Intrinsics.checkNotNullParameter(templateName, "templateName");
        this.templateName = templateName;
        this.cardId = cardId;
        this.widgetId = widgetId;
    }

    @JvmStatic
    @NotNull
    public static final TemplateTrackingMeta fromJson(@NotNull JSONObject metaJson) throws JSONException {
        return companion.fromJson(metaJson);
    }

    @JvmStatic
    @NotNull
    public static final JSONObject toJson(@NotNull TemplateTrackingMeta meta) {
        return companion.toJson(meta);
    }

    @JvmStatic
    @NotNull
    public static final String toJsonString(@NotNull TemplateTrackingMeta meta) {
        return companion.toJsonString(meta);
    }

    public final int getCardId() {
        return this.cardId;
    }

    @NotNull
    public final String getTemplateName() {
        return this.templateName;
    }

    public final int getWidgetId() {
        return this.widgetId;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TemplateTrackingMeta(templateName='");
        sb.append(this.templateName);
        sb.append("', cardId=");
        sb.append(this.cardId);
        sb.append(", widgetId=");
        sb.append(this.widgetId);
        sb.append(')');
        return sb.toString();
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\t\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\u0017\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u000b\u0010\fR\u0016\u0010\r\u001a\u00020\n8\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\r\u0010\u000eR\u0016\u0010\u000f\u001a\u00020\n8\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u000eR\u0016\u0010\u0010\u001a\u00020\n8\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u000e\u00a8\u0006\u0013", d2 = {"d/m/n/f/b$a",
            "", "Ld/m/n/f/b;", "meta", "Lorg/json/JSONObject;", "b", "(Ld/m/n/f/b;)Lorg/json/JSONObject;", "metaJson",
            "a", "(Lorg/json/JSONObject;)Ld/m/n/f/b;", "", "c", "(Ld/m/n/f/b;)Ljava/lang/String;", "CARD_ID",
            "Ljava/lang/String;", "TEMPLATE_NAME", "WIDGET_ID", "<init>", "()V", "pushbase_release"}, k = 1, mv = {1, 4,
            1})
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final TemplateTrackingMeta fromJson(@NotNull JSONObject metaJson) throws JSONException {
            Intrinsics.checkNotNullParameter(metaJson, "metaJson");
            String string = metaJson.getString(KEY_TEMPLATE_NAME);
            Intrinsics.checkNotNullExpressionValue(string, "metaJson.getString(TEMPLATE_NAME)");
            return new TemplateTrackingMeta(string, metaJson.getInt(KEY_CARD_ID), metaJson.getInt(KEY_WIDGET_ID));
        }

        @JvmStatic
        @NotNull
        public final JSONObject toJson(@NotNull TemplateTrackingMeta meta) {
            try {
                Intrinsics.checkNotNullParameter(meta, "meta");
                JsonBuilder metaJson = new JsonBuilder();
                metaJson.putString(KEY_TEMPLATE_NAME, meta.getTemplateName()).putInt(KEY_CARD_ID, meta.getCardId()).putInt(KEY_WIDGET_ID, meta.getWidgetId());
                JSONObject json = metaJson.build();
                Intrinsics.checkNotNullExpressionValue(json, "metaJson.build()");
                return json;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        @JvmStatic
        @NotNull
        public final String toJsonString(@NotNull TemplateTrackingMeta meta) {
            Intrinsics.checkNotNullParameter(meta, "meta");
            String jsonString = toJson(meta).toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "toJson(meta).toString()");
            return jsonString;
        }

        // Rethrows the builder's checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
