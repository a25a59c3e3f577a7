/*
 * Affine 3D transform made of a 3x3 matrix and a translation, kept in twelve float fields and
 * changed in place. transformPoint maps a point forward. setRotation, setValues, setFromPose,
 * setScale, setTranslation, setIdentity and setSpriteProjection overwrite all twelve fields.
 * multiply, rotate, scale and translate add a step after the current one, and setProduct composes
 * two other transforms. setInverse, invert, rotateVector and the toLocalPoint methods use the
 * transposed matrix, so they undo transformPoint only while the 3x3 part is a pure rotation.
 */
package unnamed;

final class Transform3 {
	/**
	 * Shared instance built by the no-argument constructor, so it starts as the identity.
	 */
	static Transform3 identity = new Transform3();
	private static final String separator = decodeString(decodeChars(""));
	/**
	 * m<r><c> is row r, column c as read by transformPoint: output component r is mr0*x + mr1*y +
	 * mr2*z plus the matching translation.
	 */
	float m00;
	float m10;
	float m20;
	float m01;
	float m11;
	float m21;
	float m02;
	float m12;
	float m22;
	/**
	 * Translation added after the 3x3 part; tx, ty and tz pair with rows 0, 1 and 2.
	 */
	float tx;
	float ty;
	float tz;

	private final void setFromQuaternion(Quaternion q) {
		this.setFromQuaternion(q.xComponent, q.yComponent, q.zComponent, q.wComponent);
	}

	// Axis-angle rotation; clears the translation.
	final void setRotation(float ax, float ay, float az, float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		// Rodrigues form, a pure rotation only for a unit axis. Example: axis (0,0,1) and angle
		// π/2 give m00 ≈ m11 ≈ 0, m10 = 1, m01 = -1 and m22 = 1, so transformPoint(1,0,0) returns
		// about (0,1,0).
		this.m00 = cos + ax * ax * (1.0F - cos);
		this.m10 = az * sin + ay * ax * (1.0F - cos);
		this.m20 = -ay * sin + az * ax * (1.0F - cos);
		this.m01 = -az * sin + ax * ay * (1.0F - cos);
		this.m11 = cos + ay * ay * (1.0F - cos);
		this.m21 = ax * sin + az * ay * (1.0F - cos);
		this.m02 = ay * sin + ax * az * (1.0F - cos);
		this.m12 = -ax * sin + ay * az * (1.0F - cos);
		this.m22 = cos + az * az * (1.0F - cos);
		this.tz = 0.0F;
		this.ty = 0.0F;
		this.tx = 0.0F;
	}

	/**
	 * Arguments come grouped by column index: v00, v10 and v20 fill column 0, and so on;
	 * translation is reset to zero.
	 */
	final void setValues(float v00, float v10, float v20, float v01, float v11, float v21, float v02, float v12, float v22) {
		this.m00 = v00;
		this.m01 = v01;
		this.m02 = v02;
		this.tx = 0.0F;
		this.m10 = v10;
		this.m11 = v11;
		this.m12 = v12;
		this.ty = 0.0F;
		this.m20 = v20;
		this.m21 = v21;
		this.m22 = v22;
		this.tz = 0.0F;
	}

	/**
	 * Makes this equal to so applied after this. The new matrix is so × old, and the old
	 * translation is rotated by so and then offset by so's translation. Every old field is saved
	 * first because each output reads several of them.
	 */
	final void multiply(Transform3 so) {
		float old00 = this.m00;
		float old10 = this.m10;
		float old20 = this.m20;
		float old01 = this.m01;
		float old11 = this.m11;
		float old21 = this.m21;
		float old02 = this.m02;
		float old12 = this.m12;
		float old22 = this.m22;
		float oldTx = this.tx;
		float oldTy = this.ty;
		float oldTz = this.tz;

		// Example: this as a translation by (1,0,0) and so as the 90° z rotation from setRotation
		// gives tx ≈ 0 and ty = 1, so points are moved first and turned second.
		this.m00 = old00 * so.m00 + old10 * so.m01 + old20 * so.m02;
		this.m10 = old00 * so.m10 + old10 * so.m11 + old20 * so.m12;
		this.m20 = old00 * so.m20 + old10 * so.m21 + old20 * so.m22;

		this.m01 = old01 * so.m00 + old11 * so.m01 + old21 * so.m02;
		this.m11 = old01 * so.m10 + old11 * so.m11 + old21 * so.m12;
		this.m21 = old01 * so.m20 + old11 * so.m21 + old21 * so.m22;

		this.m02 = old02 * so.m00 + old12 * so.m01 + old22 * so.m02;
		this.m12 = old02 * so.m10 + old12 * so.m11 + old22 * so.m12;
		this.m22 = old02 * so.m20 + old12 * so.m21 + old22 * so.m22;

		this.tx = oldTx * so.m00 + oldTy * so.m01 + oldTz * so.m02 + so.tx;
		this.ty = oldTx * so.m10 + oldTy * so.m11 + oldTz * so.m12 + so.ty;
		this.tz = oldTx * so.m20 + oldTy * so.m21 + oldTz * so.m22 + so.tz;
	}

	/**
	 * Multiplies by the transpose of the 3x3 part and ignores translation, unlike transformPoint;
	 * for a pure rotation this is the inverse rotation.
	 */
	final void rotateVector(float[] v) {
		float x = v[0];
		float y = v[1];
		float z = v[2];
		v[0] = this.m00 * x + this.m10 * y + this.m20 * z;
		v[1] = this.m01 * x + this.m11 * y + this.m21 * z;
		v[2] = this.m02 * x + this.m12 * y + this.m22 * z;
	}

	/**
	 * Homogeneous quaternion form: for a unit quaternion it matches setFromQuaternion, but it does
	 * not assume unit length. A quaternion of squared length k yields the rotation scaled by k.
	 * Translation is copied from the pose rather than reset.
	 */
	final void setFromPose(Pose p) {
		float ww = p.rotation.wComponent * p.rotation.wComponent;
		float wx = p.rotation.wComponent * p.rotation.xComponent;
		float wy = p.rotation.wComponent * p.rotation.yComponent;
		float wz = p.rotation.wComponent * p.rotation.zComponent;
		float xx = p.rotation.xComponent * p.rotation.xComponent;
		float xy = p.rotation.xComponent * p.rotation.yComponent;
		float xz = p.rotation.xComponent * p.rotation.zComponent;
		float yy = p.rotation.yComponent * p.rotation.yComponent;
		float yz = p.rotation.yComponent * p.rotation.zComponent;
		float zz = p.rotation.zComponent * p.rotation.zComponent;
		this.m00 = xx + ww - zz - yy;
		this.m10 = xy + wz + xy + wz;
		this.m20 = xz - wy - wy + xz;
		this.m01 = xy - wz - wz + xy;
		this.m11 = yy + ww - xx - zz;
		this.m21 = yz + wx + yz + wx;
		this.m02 = xz + wy + xz + wy;
		this.m12 = yz - wx - wx + yz;
		this.m22 = zz + ww - yy - xx;
		this.tx = p.translation.x;
		this.ty = p.translation.y;
		this.tz = p.translation.z;
	}

	/**
	 * Adds to the translation applied after the matrix, so the offset is in output space and is
	 * not rotated by the current matrix.
	 */
	final void translate(float x, float y, float z) {
		this.tx += x;
		this.ty += y;
		this.tz += z;
	}

	/**
	 * Returns dest itself for chaining; dest needs at least three slots.
	 */
	final float[] getTranslation(float[] dest) {
		dest[0] = this.tx;
		dest[1] = this.ty;
		dest[2] = this.tz;
		return dest;
	}

	final void setInverse(Transform3 src) {
		// Copying in place would lose values, because m01 would be written from src.m10 before m10
		// reads src.m01; self-inversion therefore goes through invert.
		if (src == this) {
			this.invert();
		} else {
			// Transposes the 3x3 part, then sets the translation to -Rᵀ·t using the fields already
			// transposed; this is the true inverse only while the 3x3 part is a pure rotation.
			this.m00 = src.m00;
			this.m01 = src.m10;
			this.m02 = src.m20;
			this.m10 = src.m01;
			this.m11 = src.m11;
			this.m12 = src.m21;
			this.m20 = src.m02;
			this.m21 = src.m12;
			this.m22 = src.m22;

			this.tx = -(src.tx * this.m00 + src.ty * this.m01 + src.tz * this.m02);
			this.ty = -(src.tx * this.m10 + src.ty * this.m11 + src.tz * this.m12);
			this.tz = -(src.tx * this.m20 + src.ty * this.m21 + src.tz * this.m22);
		}
	}

	/**
	 * Forward mapping: each output is one row of the matrix dotted with (x, y, z), plus that row's
	 * translation.
	 */
	final void transformPoint(float x, float y, float z, float[] result) {
		result[0] = this.m00 * x + this.m01 * y + this.m02 * z + this.tx;
		result[1] = this.m10 * x + this.m11 * y + this.m12 * z + this.ty;
		result[2] = this.m20 * x + this.m21 * y + this.m22 * z + this.tz;
	}

	// Applies an axis-angle rotation after the current transform.
	final void rotate(float ax, float ay, float az, float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		// Same coefficients as setRotation, built in locals and then composed like multiply with a
		// matrix that has no translation, so the existing translation is rotated too.
		float r00 = cos + ax * ax * (1.0F - cos);
		float r10 = az * sin + ay * ax * (1.0F - cos);
		float r20 = -ay * sin + az * ax * (1.0F - cos);
		float r01 = -az * sin + ax * ay * (1.0F - cos);
		float r11 = cos + ay * ay * (1.0F - cos);
		float r21 = ax * sin + az * ay * (1.0F - cos);
		float r02 = ay * sin + ax * az * (1.0F - cos);
		float r12 = -ax * sin + ay * az * (1.0F - cos);
		float r22 = cos + az * az * (1.0F - cos);
		float old00 = this.m00;
		float old10 = this.m10;
		float old20 = this.m20;
		float old01 = this.m01;
		float old11 = this.m11;
		float old21 = this.m21;
		float old02 = this.m02;
		float old12 = this.m12;
		float old22 = this.m22;
		float oldTx = this.tx;
		float oldTy = this.ty;
		float oldTz = this.tz;

		this.m00 = old00 * r00 + old10 * r01 + old20 * r02;
		this.m10 = old00 * r10 + old10 * r11 + old20 * r12;
		this.m20 = old00 * r20 + old10 * r21 + old20 * r22;

		this.m01 = old01 * r00 + old11 * r01 + old21 * r02;
		this.m11 = old01 * r10 + old11 * r11 + old21 * r12;
		this.m21 = old01 * r20 + old11 * r21 + old21 * r22;

		this.m02 = old02 * r00 + old12 * r01 + old22 * r02;
		this.m12 = old02 * r10 + old12 * r11 + old22 * r12;
		this.m22 = old02 * r20 + old12 * r21 + old22 * r22;

		this.tx = oldTx * r00 + oldTy * r01 + oldTz * r02;
		this.ty = oldTx * r10 + oldTy * r11 + oldTz * r12;
		this.tz = oldTx * r20 + oldTy * r21 + oldTz * r22;
	}

	/**
	 * Copies all twelve fields; copying from itself is harmless since each field is read and
	 * written once.
	 */
	final void copyFrom(Transform3 t) {
		this.m00 = t.m00;
		this.m01 = t.m01;
		this.m02 = t.m02;
		this.tx = t.tx;

		this.m10 = t.m10;
		this.m11 = t.m11;
		this.m12 = t.m12;
		this.ty = t.ty;

		this.m20 = t.m20;
		this.m21 = t.m21;
		this.m22 = t.m22;
		this.tz = t.tz;
	}

	final void setScale(float sx, float sy, float sz) {
		this.m00 = sx;
		this.m01 = 0.0F;
		this.m02 = 0.0F;
		this.tx = 0.0F;
		this.m10 = 0.0F;
		this.m11 = sy;
		this.m12 = 0.0F;
		this.ty = 0.0F;
		this.m20 = 0.0F;
		this.m21 = 0.0F;
		this.m22 = sz;
		this.tz = 0.0F;
	}

	final void setTranslation(float x, float y, float z) {
		this.m00 = 1.0F;
		this.m01 = 0.0F;
		this.m02 = 0.0F;

		this.m10 = 0.0F;
		this.m11 = 1.0F;
		this.m12 = 0.0F;

		this.m20 = 0.0F;
		this.m21 = 0.0F;
		this.m22 = 1.0F;

		this.tx = x;
		this.ty = y;
		this.tz = z;
	}

	final void setIdentity() {
		this.m00 = 1.0F;
		this.m01 = 0.0F;
		this.m02 = 0.0F;

		this.m10 = 0.0F;
		this.m11 = 1.0F;
		this.m12 = 0.0F;

		this.m20 = 0.0F;
		this.m21 = 0.0F;
		this.m22 = 1.0F;

		this.tx = 0.0F;
		this.ty = 0.0F;
		this.tz = 0.0F;
	}

	private final void translateBy(Vec3 offset) {
		this.translate(offset.x, offset.y, offset.z);
	}

	/**
	 * Scales each output row, translation included, so the scale acts after the current transform:
	 * translation (1,2,3) scaled by (2,2,2) becomes (2,4,6).
	 */
	final void scale(float sx, float sy, float sz) {
		this.m00 *= sx;
		this.m01 *= sx;
		this.m02 *= sx;
		this.tx *= sx;
		this.m10 *= sy;
		this.m11 *= sy;
		this.m12 *= sy;
		this.ty *= sy;
		this.m20 *= sz;
		this.m21 *= sz;
		this.m22 *= sz;
		this.tz *= sz;
	}

	// The angle indexes 14-bit trigonometry tables.
	final void setSpriteProjection(int angle, int halfWidth, int halfHeight, float x, float y, float z) {
		// Angle 0 skips the table lookup; any other angle is masked to 0..16383, so angles 16384
		// apart read the same table entries.
		if (angle != 0) {
			float cos = TrigTables.cosTable[angle & 16383];
			float sin = TrigTables.sinTable[angle & 16383];
			// Maps the unit square onto a 2·halfWidth by 2·halfHeight rectangle rotated about (x,
			// y): transformPoint(0.5, 0.5, 0) gives (x, y), because the translation terms cancel
			// the half-size offsets.
			this.m00 = 2.0F * cos * halfWidth;
			this.m10 = 2.0F * sin * halfWidth;
			this.m20 = 0.0F;
			this.m01 = -2.0F * sin * halfHeight;
			this.m11 = 2.0F * cos * halfHeight;
			this.m21 = 0.0F;
			this.m02 = 0.0F;
			this.m12 = 0.0F;
			this.m22 = 1.0F;
			this.tx = x + halfHeight * sin - halfWidth * cos;
			this.ty = y - halfWidth * sin - halfHeight * cos;
			this.tz = z;
		} else {
			// Unrotated case: with halfWidth 10 and halfHeight 5 at (100, 50), corner (0,0) maps
			// to (90, 45) and (1,1) maps to (110, 55).
			this.m00 = 2 * halfWidth;
			this.m10 = 0.0F;
			this.m20 = 0.0F;
			this.m01 = 0.0F;
			this.m11 = 2 * halfHeight;
			this.m21 = 0.0F;
			this.m02 = 0.0F;
			this.m12 = 0.0F;
			this.m22 = 1.0F;
			this.tx = x - halfWidth;
			this.ty = y - halfHeight;
			this.tz = z;
		}

	}

	/**
	 * Sets this to first followed by second, the composition multiply uses with first as the old
	 * value. This must not be first or second, because fields of this are overwritten while the
	 * inputs are still being read.
	 */
	final void setProduct(Transform3 first, Transform3 second) {
		this.m00 = first.m00 * second.m00 + first.m10 * second.m01 + first.m20 * second.m02;
		this.m10 = first.m00 * second.m10 + first.m10 * second.m11 + first.m20 * second.m12;
		this.m20 = first.m00 * second.m20 + first.m10 * second.m21 + first.m20 * second.m22;

		this.m01 = first.m01 * second.m00 + first.m11 * second.m01 + first.m21 * second.m02;
		this.m11 = first.m01 * second.m10 + first.m11 * second.m11 + first.m21 * second.m12;
		this.m21 = first.m01 * second.m20 + first.m11 * second.m21 + first.m21 * second.m22;

		this.m02 = first.m02 * second.m00 + first.m12 * second.m01 + first.m22 * second.m02;
		this.m12 = first.m02 * second.m10 + first.m12 * second.m11 + first.m22 * second.m12;
		this.m22 = first.m02 * second.m20 + first.m12 * second.m21 + first.m22 * second.m22;

		this.tx = first.tx * second.m00 + first.ty * second.m01 + first.tz * second.m02 + second.tx;
		this.ty = first.tx * second.m10 + first.ty * second.m11 + first.tz * second.m12 + second.ty;
		this.tz = first.tx * second.m20 + first.ty * second.m21 + first.tz * second.m22 + second.tz;
	}

	/**
	 * Applies a unit-quaternion rotation with zero translation, then adds the pose translation;
	 * this matches setFromPose when the quaternion has unit length.
	 */
	final void applyPose(Pose pose) {
		this.setFromQuaternion(pose.rotation);
		this.translateBy(pose.translation);
	}

	// Transforms into local space and truncates each component to an integer value.
	final void toLocalPoint(float x, float y, float z, float[] result) {
		// Subtracts the translation first, then applies the transpose, which reverses
		// transformPoint for a pure rotation. Each (int) cast truncates toward zero: 2.7 becomes
		// 2.0 and -2.7 becomes -2.0, still stored as floats.
		float dx = x - this.tx;
		float dy = y - this.ty;
		float dz = z - this.tz;
		result[0] = (int) (this.m00 * dx + this.m10 * dy + this.m20 * dz);
		result[1] = (int) (this.m01 * dx + this.m11 * dy + this.m21 * dz);
		result[2] = (int) (this.m02 * dx + this.m12 * dy + this.m22 * dz);
	}

	public Transform3() {
		this.setIdentity();
	}

	/**
	 * In-place inverse for a pure rotation: swapping the three off-diagonal pairs transposes the
	 * 3x3 part. The old translation is saved because tx is overwritten before ty and tz are
	 * computed. Example: identity matrix with translation (1,2,3) becomes translation (-1,-2,-3).
	 */
	final void invert() {
		float oldTx = this.tx;
		float oldTy = this.ty;
		float oldTz = this.tz;
		float swap = this.m01;
		this.m01 = this.m10;
		this.m10 = swap;
		swap = this.m02;
		this.m02 = this.m20;
		this.m20 = swap;
		swap = this.m12;
		this.m12 = this.m21;
		this.m21 = swap;
		this.tx = -(oldTx * this.m00 + oldTy * this.m01 + oldTz * this.m02);
		this.ty = -(oldTx * this.m10 + oldTy * this.m11 + oldTz * this.m12);
		this.tz = -(oldTx * this.m20 + oldTy * this.m21 + oldTz * this.m22);
	}

	final void toLocalPointInPlace(float[] point) {
		// All three components are read before any is written, as the in-place update requires;
		// truncation matches toLocalPoint.
		float dx = point[0] - this.tx;
		float dy = point[1] - this.ty;
		float dz = point[2] - this.tz;
		point[0] = (int) (this.m00 * dx + this.m10 * dy + this.m20 * dz);
		point[1] = (int) (this.m01 * dx + this.m11 * dy + this.m21 * dz);
		point[2] = (int) (this.m02 * dx + this.m12 * dy + this.m22 * dz);
	}

	Transform3(Transform3 source) {
		this.copyFrom(source);
	}

	@Override
	public final String toString() {
		// Prints four values per row, three matrix entries then the translation, with rows joined
		// by separator.
		return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.tx + separator + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.ty + separator + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.tz;
	}

	private final void setFromQuaternion(float x, float y, float z, float w) {
		float xx = x * x;
		float xy = x * y;
		float xz = x * z;
		float xw = x * w;
		float yy = y * y;
		float yz = y * z;
		float yw = y * w;
		float zz = z * z;
		float zw = z * w;
		// The 1 - 2(...) diagonal assumes a unit quaternion. Translation is cleared, which
		// applyPose relies on before adding the pose offset.
		this.m00 = 1.0F - 2.0F * (yy + zz);
		this.m01 = 2.0F * (xy - zw);
		this.m02 = 2.0F * (xz + yw);
		this.m10 = 2.0F * (xy + zw);
		this.m11 = 1.0F - 2.0F * (xx + zz);
		this.m12 = 2.0F * (yz - xw);
		this.m20 = 2.0F * (xz - yw);
		this.m21 = 2.0F * (yz + xw);
		this.m22 = 1.0F - 2.0F * (xx + yy);
		this.tz = 0.0F;
		this.ty = 0.0F;
		this.tx = 0.0F;
	}

	// First step of decoding an obfuscated string constant.
	private static char[] decodeChars(String encoded) {
		// A one-character input gets an extra XOR before the keyed pass in decodeString.
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 6);
		}

		return chars;
	}

	// XORs each character with a repeating five-value key.
	private static String decodeString(char[] chars) {
		// Rewrites the given array in place and returns the interned result.
		char[] decoded = chars;
		int length = chars.length;

		for (int i = 0; length > i; i++) {
			char current = decoded[i];
			char mask;
			switch (i % 5) {
			case 0:
				mask = 111;
				break;
			case 1:
				mask = 66;
				break;
			case 2:
				mask = 57;
				break;
			case 3:
				mask = 109;
				break;
			default:
				mask = 6;
			}

			decoded[i] = (char) (current ^ mask);
		}

		return (new String(decoded)).intern();
	}
}
