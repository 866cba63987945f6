/*
 * Stand-in for one marker of the AR engine (see ARActivity): its name, the world shown over it
 * and the listeners told when the camera sees it.
 */
package eu.kudan.kudan;

import java.util.ArrayList;
import java.util.List;

public class ARImageTrackable {
    /**
     * The scene drawn over the marker; only its name is kept.
     */
    public static class World {
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final String name;
    private final World world = new World();
    private final List<ARImageTrackableListener> listeners = new ArrayList<>();

    public ARImageTrackable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public void addListener(ARImageTrackableListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners hear only through this call, unlike the engine, which tells them on detecting the
     * marker.
     */
    void detected() {
        for (ARImageTrackableListener listener : listeners) {
            listener.didDetect(this);
        }
    }
}
