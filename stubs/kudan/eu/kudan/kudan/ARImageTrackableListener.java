/*
 * Stand-in for the AR engine's marker listener (see ARActivity).
 */
package eu.kudan.kudan;

public interface ARImageTrackableListener {
    void didDetect(ARImageTrackable trackable);

    void didTrack(ARImageTrackable trackable);

    void didLose(ARImageTrackable trackable);
}
