/*
 * Holds tone sample bytes plus short arrays of amplitudes, frequencies and phases.
 */
package unnamed;

final class ToneData {
    byte[] samples;
    short[] amplitudes;
    short[] frequencies;
    short[] phases;
}
