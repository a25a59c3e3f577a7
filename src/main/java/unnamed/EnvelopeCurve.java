/*
 * Piecewise-linear envelope. readHeader or readPoints loads point positions and values from a data
 * array, reset rewinds the playback state, and nextSample is then called once per output sample to
 * walk the curve. Positions are fractions of 65536 scaled by the caller's length n, so the same
 * curve stretches to any duration. Without loaded data the curve rises from 0 to 65535 over the
 * full length.
 */
package unnamed;

final class EnvelopeCurve {
    private int index;
    private int step;
    int waveform = 0;
    private int pointCount = 2;
    int end;
    private int[] positions = new int[2];
    private int target;
    private int current;
    private int[] values = new int[2];
    int start;
    private int elapsed;

    final void reset() {
        this.target = 0;
        this.index = 0;
        this.step = 0;
        this.current = 0;
        this.elapsed = 0;
    }

    // Interpolates linearly between the points, keeping the value in 15-bit fixed point.
    final int nextSample(int n) {
        // Once the current segment's samples are used up, jump to the next point's value and
        // compute a new per-sample step toward the following point.
        if (this.elapsed >= this.target) {
            this.current = this.values[this.index++] << 15;
            // Clamping holds index on the last point, so past the end the curve stays flat at the
            // final value.
            if (this.index >= this.pointCount) {
                this.index = this.pointCount - 1;
            }
            // Example: position 32768 with n = 1000 gives a target of 500 samples.
            this.target = (int) (((double) this.positions[this.index] / 65536.0d) * ((double) n));
            // When two points share a position there is no gap to divide by, and step keeps its
            // previous value.
            if (this.target > this.elapsed) {
                this.step = ((this.values[this.index] << 15) - this.current) / (this.target - this.elapsed);
            }
        }
        this.current += this.step;
        this.elapsed++;
        // Returns the value from before this call's step, so a segment's first sample is exactly
        // its point value.
        return (this.current - this.step) >> 15;
    }

    /**
     * The reads must run in this order: waveform byte, start, end, then the point list.
     */
    final void readHeader(Object[] data) {
        this.waveform = UnsignedByteReader.read(false, data);
        this.start = IntReader.read(false, data);
        this.end = IntReader.read(false, data);
        this.readPoints(data);
    }

    final void readPoints(Object[] data) {
        this.pointCount = UnsignedByteReader.read(false, data);
        this.positions = new int[this.pointCount];
        this.values = new int[this.pointCount];
        for (int i = 0; i < this.pointCount; i++) {
            this.positions[i] = ShortReader.read((byte) -77, data);
            this.values[i] = ShortReader.read((byte) 105, data);
        }
    }

    EnvelopeCurve() {
        this.positions[0] = 0;
        this.positions[1] = 65535;
        this.values[0] = 0;
        this.values[1] = 65535;
    }
}
