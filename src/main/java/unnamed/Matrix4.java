/*
 * Fills a column-major matrix from a Transform3, multiplies pairs of matrices, and copies rows out
 * for APIs that want rows.
 */
package unnamed;

// A 4x4 float matrix in column order (values[12..14] hold the translation), as OpenGL and the native renderer take it.
final class Matrix4 {
	float[] values = new float[16];

	Matrix4() {
		// Starts as the identity: ones on the diagonal, and the remaining entries zero as in any
		// new float array.
		this.values[0] = this.values[5] = this.values[10] = this.values[15] = 1.0F;
	}

	final void set(Transform3 t) {
		// Moves each Transform3 entry mNM to column M, row N, zeroes the bottom row (slots 3, 7
		// and 11), and puts tx, ty and tz in slots 12-14.
		float[] v = this.values;
		v[0] = t.m00;
		v[1] = t.m10;
		v[2] = t.m20;
		v[3] = 0.0F;
		v[4] = t.m01;
		v[5] = t.m11;
		v[6] = t.m21;
		v[7] = 0.0F;
		v[8] = t.m02;
		v[9] = t.m12;
		v[10] = t.m22;
		v[11] = 0.0F;
		v[12] = t.tx;
		v[13] = t.ty;
		v[14] = t.tz;
		v[15] = 1.0F;
	}

	// this = then * first: first is applied to a point first, as Transform3.multiply does.
	final void multiply(Matrix4 first, Matrix4 then) {
		// The product is built in a scratch array first, so this may also be first or then without
		// reading values already overwritten.
		float[] product = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0.0F;
				for (int k = 0; k < 4; k++) {
					// Entry (row, col) is the dot product of then's row with first's column, both
					// read column-major.
					sum += then.values[k * 4 + row] * first.values[col * 4 + k];
				}
				product[col * 4 + row] = sum;
			}
		}
		System.arraycopy(product, 0, this.values, 0, 16);
	}

	// Row by row, as Direct3D's constant registers take a matrix.
	final float[] toArray(float[] dest) {
		return this.toRows(dest, 4);
	}

	// The first two rows: a texture coordinate transform.
	final float[] toTwoRows(float[] dest) {
		return this.toRows(dest, 2);
	}

	/**
	 * Reads values[col*4+row], the transpose, so dest row r holds matrix row r; for example
	 * dest[3] gets values[12], the x translation. dest needs at least rows*4 entries, and later
	 * entries are left as they were.
	 */
	private final float[] toRows(float[] dest, int rows) {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < 4; col++) {
				dest[row * 4 + col] = this.values[col * 4 + row];
			}
		}
		return dest;
	}
}
