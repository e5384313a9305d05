package sdk.mobile.core.internal.constants;

/** Keys shared by the SDK's payload parsers (ActionKeys adds its own). */
public interface BaseKeys {
}
