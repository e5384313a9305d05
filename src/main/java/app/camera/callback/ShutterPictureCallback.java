/*
 * Combines the camera's shutter and picture callbacks into one abstract type, so a single subclass
 * receives both events.
 */
package app.camera.callback;

public abstract class ShutterPictureCallback implements
        android.hardware.Camera.ShutterCallback,
        android.hardware.Camera.PictureCallback {

    @Override
    public abstract void onPictureTaken(byte[] data, android.hardware.Camera camera);

    @Override
    public abstract void onShutter();

}
