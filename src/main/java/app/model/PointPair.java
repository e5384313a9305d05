/*
 * Mutable pair of start and end PointF values. The no-argument constructor leaves both null.
 */
package app.model;

import android.graphics.PointF;

public class PointPair {
    private PointF start;
    private PointF end;

    public PointF getEnd() {
        return end;
    }

    public PointF getStart() {
        return start;
    }

    public void setEnd(PointF end) {
        this.end = end;
    }

    public void setStart(PointF start) {
        this.start = start;
    }

    public PointPair(){

    }

    public PointPair(PointF s, PointF e){
        this.start=s;
        this.end=e;
    }
}
