/*
 * Stand-in for the AR engine's image tracker (see ARActivity): holds the trackable sets that
 * were loaded. Seeing a marker is the device's part: detect(name) plays the camera seeing one.
 */
package eu.kudan.kudan;

import java.util.ArrayList;
import java.util.List;

public class ARImageTracker {
    private static ARImageTracker instance;
    private final List<ARTrackableSet> trackableSets = new ArrayList<>();

    public static synchronized ARImageTracker getInstance() {
        if (instance == null) {
            instance = new ARImageTracker();
        }
        return instance;
    }

    /**
     * Does nothing in this stub, whereas the Kudan SDK's tracker does its own setup in this call.
     */
    public void initialise() {
    }

    public synchronized void addTrackableSet(ARTrackableSet trackableSet) {
        trackableSets.add(trackableSet);
    }

    /**
     * The camera sees the marker of this name: each loaded trackable of that name tells its
     * listeners. False when no loaded trackable has the name.
     */
    public synchronized boolean detect(String name) {
        boolean found = false;
        for (ARTrackableSet set : trackableSets) {
            for (ARImageTrackable trackable : set.getTrackables()) {
                if (trackable.getName().equals(name)) {
                    trackable.detected();
                    found = true;
                }
            }
        }
        return found;
    }
}
