/*
 * Stand-in for the CircleView library (com.mikhaellopez:circleview 1.3.2, not served here), whose
 * classes the first commit keeps under app.circleview but for its view: only the two enums that
 * EnumSwitchMaps switches over.
 */
package app.circleview;

public class CircleView {
    public enum Direction { LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP }

    public enum Gravity { CENTER, TOP, BOTTOM, START, END }
}
