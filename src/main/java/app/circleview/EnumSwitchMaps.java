/*
 * Builds two lookup tables when the class loads, mapping each CircleView.Direction and
 * CircleView.Gravity ordinal to a case number counted from 1. Any constant that is not assigned
 * here keeps the array default of 0.
 */
package app.circleview;

/**
 * Ordinal lookup tables used when switching over the enums of {@link CircleView}.
 */
public final class EnumSwitchMaps {
    public static final int[] DIRECTION_SWITCH_MAP;
    public static final int[] GRAVITY_SWITCH_MAP;

    static {
        // Sizing from values() and indexing by ordinal() gives every constant a valid slot, even
        // if the enum's order changes.
        DIRECTION_SWITCH_MAP = new int[CircleView.Direction.values().length];
        DIRECTION_SWITCH_MAP[CircleView.Direction.LEFT_TO_RIGHT.ordinal()] = 1;
        DIRECTION_SWITCH_MAP[CircleView.Direction.RIGHT_TO_LEFT.ordinal()] = 2;
        DIRECTION_SWITCH_MAP[CircleView.Direction.TOP_TO_BOTTOM.ordinal()] = 3;
        DIRECTION_SWITCH_MAP[CircleView.Direction.BOTTOM_TO_TOP.ordinal()] = 4;

        GRAVITY_SWITCH_MAP = new int[CircleView.Gravity.values().length];
        GRAVITY_SWITCH_MAP[CircleView.Gravity.CENTER.ordinal()] = 1;
        GRAVITY_SWITCH_MAP[CircleView.Gravity.TOP.ordinal()] = 2;
        GRAVITY_SWITCH_MAP[CircleView.Gravity.BOTTOM.ordinal()] = 3;
        GRAVITY_SWITCH_MAP[CircleView.Gravity.START.ordinal()] = 4;
        GRAVITY_SWITCH_MAP[CircleView.Gravity.END.ordinal()] = 5;
    }
}
