/*
 * Mutable four-float vector whose methods change it in place. setFromArgb loads a packed colour,
 * and transform multiplies it by a Matrix4.
 */
package unnamed;

final class Vector4f {
    float y;
    float z;
    float w;
    float x;

    public Vector4f() {
        this.setZero();
    }

    private final void setZero() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
        this.w = 0.0f;
    }

    Vector4f(float x, float y, float z, float w) {
        this.set(x, y, z, w);
    }

    final void copyFrom(Vector4f o) {
        set(o.x, o.y, o.z, o.w);
    }

    final void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    final void setFromArgb(int argb) {
        set(((argb >> 16) & 255) * 0.003921569f, ((argb >> 8) & 255) * 0.003921569f, ((argb >> 0) & 255) * 0.003921569f, ((argb >> 24) & 255) * 0.003921569f);
    }

    final void negate() {
        this.x = -this.x;
        this.y = -this.y;
        this.z = -this.z;
        this.w = -this.w;
    }

    final void scale(float f) {
        this.x *= f;
        this.y *= f;
        this.z *= f;
        this.w *= f;
    }

    final void transform(Matrix4 m) {
        float oldX = this.x;
        float oldY = this.y;
        float oldZ = this.z;
        float oldW = this.w;
        // The matrix is read column-major (index = 4 * column + row), so this computes M times the
        // column vector; the old components are saved because every output uses all four.
        this.x = (m.values[0] * oldX) + (m.values[4] * oldY) + (m.values[8] * oldZ) + (m.values[12] * oldW);
        this.y = (m.values[1] * oldX) + (m.values[5] * oldY) + (m.values[9] * oldZ) + (m.values[13] * oldW);
        this.z = (m.values[2] * oldX) + (m.values[6] * oldY) + (m.values[10] * oldZ) + (m.values[14] * oldW);
        this.w = (m.values[3] * oldX) + (m.values[7] * oldY) + (m.values[11] * oldZ) + (m.values[15] * oldW);
    }

    @Override
    public final String toString() {
        // Components are separated by commas with no spaces.
        return this.x + "," + this.y + "," + this.z + "," + this.w;
    }
}
