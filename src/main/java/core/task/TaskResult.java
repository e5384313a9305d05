package core.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of any task that returned even due to task's failure or success. If the task includes
 * any data that can be serialized then data is included as well.
 *
 */

public final class TaskResult implements Parcelable {

    public static final Parcelable.Creator<TaskResult> CREATOR = new Parcelable.Creator<TaskResult>() {
        @Override
        public TaskResult createFromParcel(Parcel in) {
            return new TaskResult(in);
        }

        @Override
        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };

    private boolean success;
    private Object data;

    public TaskResult() {
        //do nothing
    }

    /**
     * Restores the success flag, read as the int written first by writeToParcel, then the data.
     */
    public TaskResult(Parcel in) {
        success = in.readInt() == 1;
        data = in.readParcelable(TaskResult.class.getClassLoader());
    }

    //TaskResult with isSuccess flag and data that if any
    public TaskResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }


    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Returns this so calls can be chained.
     */
    public TaskResult setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(success ? 1 : 0);
        // Data is cast to Parcelable, so any non-null data must implement it or writing throws
        // ClassCastException.
        dest.writeParcelable((Parcelable) data, flags);
    }
}
