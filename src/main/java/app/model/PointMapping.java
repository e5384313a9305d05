/*
 * Named pair of point maps keyed by integer, one filled automatically and one set manually, plus a
 * selection mode and a rotation. resolvePoints uses the mode to pick which map is in effect.
 */
package app.model;

import android.graphics.PointF;

import app.util.AppConstants;

import java.util.Map;

public class PointMapping {
    private String name;
    private Map<Integer, PointF> autoPoints;
    private Map<Integer, PointF> manualPoints;
    private AppConstants.SelectionMode mode;
    private int rotation;


    public Map<Integer, PointF> getAutoPoints() {
        return autoPoints;
    }

    public Map<Integer, PointF> getManualPoints() {
        return manualPoints;
    }

    public String getName() {
        return name;
    }

    /**
     * AUTO always gives autoPoints. Any other mode, including null, gives manualPoints when they
     * are present and otherwise falls back to autoPoints.
     */
    public Map<Integer, PointF> resolvePoints(){
        if(mode== AppConstants.SelectionMode.AUTO){
            return this.autoPoints;
        }else{
            if(manualPoints!=null) {
                return manualPoints;
            }else{
                return  autoPoints;
            }
        }
    }

    public int getRotation() {
        return rotation;
    }

    public AppConstants.SelectionMode getMode() {
        return mode;
    }

    public void setAutoPoints(Map<Integer, PointF> autoPoints) {
        this.autoPoints = autoPoints;
    }

    public void setManualPoints(Map<Integer, PointF> manualPoints) {
        this.manualPoints = manualPoints;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRotation(int rotation) {
        // Folds 360 to 0, so a full turn reads as no rotation. Other values, such as 450 or -90,
        // are stored unchanged.
        this.rotation = rotation==360?0:rotation;
    }

    public void setMode(AppConstants.SelectionMode mode) {
        this.mode = mode;
        // Switching to AUTO discards the manual points. A later switch back to manual mode
        // therefore resolves to autoPoints until new manual points are set.
        if(mode==AppConstants.SelectionMode.AUTO){
            manualPoints=null;
        }
    }
}
