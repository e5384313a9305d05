/*
 * Receives the active tool as one of seven int constants, pen through zoom, valued one to seven.
 */
package app.ui.adapter;

public interface ToolMode {
    int TOOL_PEN = 0x01;
    int TOOL_ERASE = 0x02;
    int TOOL_SHAPE = 0x03;
    int TOOL_TEXT = 0x04;
    int TOOL_SELECT = 0x05;
    int TOOL_MOVE = 0x06;
    int TOOL_ZOOM = 0x07;

    void setTool(int tool);
}
