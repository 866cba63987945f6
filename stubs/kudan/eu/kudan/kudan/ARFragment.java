/*
 * Stand-in for the AR engine's fragment (see ARActivity): holds the view the engine would
 * render the camera into.
 */
package eu.kudan.kudan;

import android.app.Fragment;
import android.os.Bundle;

public class ARFragment extends Fragment {
    private ARView arView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arView = new ARView(getActivity());
    }

    public ARView getARView() {
        return arView;
    }
}
