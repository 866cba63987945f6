/*
 * Stand-in for the AR engine's set of markers (see ARActivity). A marker file here is plain
 * text: one trackable name per line.
 */
package eu.kudan.kudan;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ARTrackableSet {
    private final List<ARImageTrackable> trackables = new ArrayList<>();

    public void loadFromPath(String path) {
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    trackables.add(new ARImageTrackable(line.trim()));
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read markers " + path, e);
        }
    }

    public List<ARImageTrackable> getTrackables() {
        return trackables;
    }
}
