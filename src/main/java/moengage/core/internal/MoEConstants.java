package moengage.core.internal;

/** Who registered the push token: the app (passPushToken) or the SDK's own fetch. */
public final class MoEConstants {

    public static final String ATTRIBUTE_TOKEN_REGISTERED_APP = "App";
    public static final String ATTRIBUTE_TOKEN_REGISTERED_MOE = "MoE";

    private MoEConstants() {
    }
}
