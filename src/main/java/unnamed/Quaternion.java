/*
 * Holds a rotation as a float quaternion and recycles instances through a shared static pool,
 * locked on the pool array. The obtain methods take a pooled instance when one is free and
 * otherwise allocate a new one. release returns an instance to the pool. initPool must run before
 * the pool holds anything, because the starting array is empty and a zero poolCapacity makes
 * release keep nothing.
 */
package unnamed;

final class Quaternion {
	private static int poolCapacity;
	float zComponent;
	float xComponent;

	final void multiply(Quaternion other) {
		// Stores other × this, with other on the left, in Hamilton form; the new w is ow·w − ox·x
		// − oy·y − oz·z.
		setComponents(other.wComponent * xComponent + other.xComponent * wComponent + other.yComponent * zComponent - other.zComponent * yComponent, other.wComponent * yComponent - other.xComponent * zComponent + other.yComponent * wComponent + other.zComponent * xComponent, other.wComponent * zComponent + other.xComponent * yComponent - other.yComponent * xComponent + other.zComponent * wComponent, other.wComponent * wComponent - other.xComponent * xComponent - other.yComponent * yComponent - other.zComponent * zComponent);
	}

	static final Quaternion obtain() {
		synchronized (pool) {
			if (poolCount == 0) {
				return new Quaternion();
			} else {
				// Pooled instances are reset to identity, so a caller never sees old values.
				pool[--poolCount].setIdentity();
				return pool[poolCount];
			}
		}
	}

	static final Quaternion obtainInverse(Quaternion source) {
		Quaternion inverse = obtainCopy(source);
		// Negating only x, y and z gives the conjugate, which equals the inverse for a unit
		// quaternion.
		inverse.negate();
		return inverse;
	}

	final void set(Quaternion other) {
		xComponent = other.xComponent;
		yComponent = other.yComponent;
		zComponent = other.zComponent;
		wComponent = other.wComponent;
	}

	static final Quaternion obtainProduct(Quaternion left, Quaternion right) {
		Quaternion product = obtainCopy(left);
		product.multiply(right);
		return product;
	}

	final void release() {
		synchronized (pool) {
			// Keeps at most poolCapacity - 1 entries; with a capacity of 4, a fourth release is
			// dropped. The caller must stop using this after releasing it.
			if (poolCount < poolCapacity - 1) {
				pool[poolCount++] = this;
			}

		}
	}

	final void rotateYXZ(float yAngle, float xAngle, float zAngle) {
		// Starts from the y rotation. Each multiply puts the next step on the left, so the result
		// is Z·X·Y.
		setAxisAngle(0.0F, 1.0F, 0.0F, yAngle);
		Quaternion step = obtain();
		step.setAxisAngle(1.0F, 0.0F, 0.0F, xAngle);
		multiply(step);
		step.setAxisAngle(0.0F, 0.0F, 1.0F, zAngle);
		multiply(step);
		step.release();
	}

	@Override
	public final String toString() {
		return "" + xComponent + "," + yComponent + "," + zComponent + "," + wComponent;
	}

	float yComponent;
	private static int poolCount;
	float wComponent;

	private final void setComponents(float x, float y, float z, float w) {
		xComponent = x;
		yComponent = y;
		zComponent = z;
		wComponent = w;
	}

	private static final Quaternion obtainCopy(Quaternion source) {
		synchronized (pool) {
			if (poolCount == 0) {
				return new Quaternion(source);
			} else {
				pool[--poolCount].set(source);
				return pool[poolCount];
			}
		}
	}

	private final void setIdentity() {
		zComponent = 0.0F;
		yComponent = 0.0F;
		xComponent = 0.0F;
		wComponent = 1.0F;
	}

	final void setAxisAngle(float axisX, float axisY, float axisZ, float angle) {
		// Uses half the angle and does not normalize the axis; for example axis (0,1,0) with angle
		// π gives (0,1,0,0).
		float halfSin = (float) Math.sin(angle * 0.5F);
		float halfCos = (float) Math.cos(angle * 0.5F);
		xComponent = axisX * halfSin;
		yComponent = axisY * halfSin;
		zComponent = axisZ * halfSin;
		wComponent = halfCos;
	}

	static final void initPool(int capacity) {
		poolCapacity = capacity;
		pool = new Quaternion[capacity];
		poolCount = 0;
	}

	final void negate() {
		xComponent = -xComponent;
		yComponent = -yComponent;
		zComponent = -zComponent;
	}

	private static Quaternion[] pool = new Quaternion[0];

	static {
		new Quaternion();
	}

	static final Quaternion obtainFromComponents(float x, float y, float z, float w) {
		synchronized (pool) {
			if (poolCount == 0) {
				return new Quaternion(x, y, z, w);
			} else {
				pool[--poolCount].setComponents(x, y, z, w);
				return pool[poolCount];
			}
		}
	}

	public Quaternion() {
		setIdentity();
	}

	private Quaternion(float x, float y, float z, float w) {
		setComponents(x, y, z, w);
	}

	private Quaternion(Quaternion source) {
		set(source);
	}
}
