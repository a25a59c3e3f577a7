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

    Vector4f(float f, float f2, float f3, float f4) {
        this.set(f, f2, f3, f4);
    }

    final void copyFrom(Vector4f o) {
        set(o.x, o.y, o.z, o.w);
    }

    final void set(float f, float f2, float f3, float f4) {
        this.x = f;
        this.y = f2;
        this.z = f3;
        this.w = f4;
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
        float f = this.x;
        float f2 = this.y;
        float f3 = this.z;
        float f4 = this.w;
        this.x = (m.values[0] * f) + (m.values[4] * f2) + (m.values[8] * f3) + (m.values[12] * f4);
        this.y = (m.values[1] * f) + (m.values[5] * f2) + (m.values[9] * f3) + (m.values[13] * f4);
        this.z = (m.values[2] * f) + (m.values[6] * f2) + (m.values[10] * f3) + (m.values[14] * f4);
        this.w = (m.values[3] * f) + (m.values[7] * f2) + (m.values[11] * f3) + (m.values[15] * f4);
    }

    @Override
    public final String toString() {
        return this.x + "," + this.y + "," + this.z + "," + this.w;
    }
}
