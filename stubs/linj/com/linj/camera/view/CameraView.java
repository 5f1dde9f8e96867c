// Stand-in for CameraView of the com.linj camera module (not served; not the real one): only its
// flash modes, which the camera screen cycles through.
package com.linj.camera.view;

public class CameraView {

    public enum FlashMode { ON, OFF, AUTO, TORCH }
}
