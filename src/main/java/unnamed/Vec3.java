/*
 * Mutable float 3-vector whose operations overwrite the receiver, backed by a synchronized static
 * free list. obtain pops a pooled vector and copies the source into it, or allocates when the list
 * is empty; release pushes the vector back. The pool starts with capacity zero, so nothing is kept
 * until setPoolCapacity has been called.
 */
package unnamed;

final class Vec3
{
	float y;
	float z;
	float x;
	private static final String separator = decodeString(decodeChars(""));

	final void negate() {
		x = -this.x;
		y = -this.y;
		z = -this.z;
	}

	@Override
	public final String toString() {
		return (this.x + separator + this.y + separator + this.z);
	}

	final void set(Vec3 other) {
		set(other.x, other.y, other.z);
	}

	/**
	 * Rotates by conjugation, computing inverse times v times rotation with v as a quaternion
	 * whose fourth component is 0, then releases the three temporaries.
	 */
	final void rotate(Quaternion rotation) {
		Quaternion input = Quaternion.obtainFromComponents(this.x, this.y, this.z, (0.0F));
		Quaternion inverse = Quaternion.obtainInverse(rotation);
		Quaternion transformed = Quaternion.obtainProduct(inverse, input);
		transformed.multiply(rotation);
		set(transformed.xComponent, transformed.yComponent,
			transformed.zComponent);
		input.release();
		inverse.release();
		transformed.release();
	}

	final void transformPoint(Transform3 t) {
		// x and y are copied because they are overwritten before the later rows read them; z is
		// written last, so this.z still holds its old value.
		float originalX = this.x;
		float originalY = this.y;

		this.x = ((t.m00 * originalX) + (t.m01 * originalY)
			+ (t.m02 * this.z) + t.tx);
		this.y = ((t.m10 * originalX) + (t.m11 * originalY)
			+ (t.m12 * this.z) + t.ty);
		this.z = ((t.m20 * originalX) + (t.m21 * originalY)
			+ (t.m22 * this.z) + t.tz);
	}

	final void add(Vec3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;
	}

	/**
	 * The result comes through obtain, so it may be a pooled vector and can be returned with
	 * release.
	 */
	static final Vec3 difference(Vec3 first, Vec3 second) {
		Vec3 result = obtain(first);
		result.subtract(second);
		return result;
	}

	static final Vec3 obtain(Vec3 source) {
		synchronized (pool) {
			if (poolCount == 0) {
				return new Vec3(source);
			}
			pool[--poolCount].set(source);
			return pool[poolCount];
		}
	}

	final void release() {
		synchronized (pool) {
			// At most capacity - 1 vectors are kept; with capacity 4, a release while three are
			// pooled is dropped for the garbage collector.
			if (poolCount < poolCapacity - 1) {
				pool[poolCount++] = this;
			}
		}
	}

	/**
	 * Replaces the pool with an empty array, so vectors pooled before this call are no longer
	 * reused.
	 */
	static final void setPoolCapacity(int capacity) {
		poolCapacity = capacity;
		pool = new Vec3[poolCapacity];
		poolCount = 0;
	}

	/**
	 * Same as transformPoint but without the translation terms, for directions.
	 */
	final void transformDirection(Transform3 t) {
		float originalX = this.x;
		float originalY = this.y;

		this.x = (t.m00 * originalX + t.m01 * originalY
			+ (t.m02 * this.z));
		this.y = (t.m10 * originalX + t.m11 * originalY
			+ t.m12 * this.z);
		this.z = (t.m20 * originalX + t.m21 * originalY
			+ (t.m22 * this.z));
	}

	final void set(float newX, float newY, float newZ) {
		this.x = newX;
		this.y = newY;
		this.z = newZ;
	}

	private final void subtract(Vec3 other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}

	public Vec3() {
	}

	Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	private static Vec3[] pool = (new Vec3[0]);

	private static int poolCount;

	private static int poolCapacity;

	private Vec3(Vec3 other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
	}

	static {
		new Vec3((0.0F), (0.0F), (0.0F));
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 37;
		}
		return c;
	}

	private static String decodeString(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			switch (i % 5) {
				case 0:
					c[i] ^= 3;
					break;
				case 1:
					c[i] ^= 80;
					break;
				case 2:
					c[i] ^= 45;
					break;
				case 3:
					c[i] ^= 56;
					break;
				default:
					c[i] ^= 37;
			}
		}
		return (new String(c)).intern();
	}
}
