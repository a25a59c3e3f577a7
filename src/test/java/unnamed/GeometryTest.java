/*
 * Tests the geometry chain: rigid transforms and poses, 4×4 matrices, pooled quaternions,
 * scene-node hierarchies, and drawing an entity's model on a software screen. Each test builds its
 * objects directly and runs a point through them, either with the point helper or as a homogeneous
 * vector. It then compares the result with hand-worked coordinates within a small tolerance. The
 * square model definition is also used by the script VM tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GeometryTest {
	/**
	 * A quarter turn in radians; about the z axis it takes (1, 0, 0) to (0, 1, 0).
	 */
	static final float QUARTER = (float) (Math.PI / 2);

	/**
	 * Writes into a fresh array on each call, so results kept from earlier calls are never
	 * overwritten.
	 */
	static float[] point(Transform3 t, float x, float y, float z) {
		float[] out = new float[3];
		t.transformPoint(x, y, z, out);
		return out;
	}

	// A model definition: a 2×2 square of two triangles in the colour 5.
	static Object[] square() {
		// Vertex coordinates as x, y, z triples, then the vertex indices of each triangle, then
		// one colour per triangle.
		return new Object[] { new int[] { 0, 0, 0, 2, 0, 0, 2, 2, 0, 0, 2, 0 }, new int[] { 0, 1, 2, 0, 2, 3 }, new int[] { 5, 5 } };
	}

	@Test
	void transformsComposeInvertAndApply() {
		Transform3 turn = new Transform3();
		turn.setRotation(0.0F, 0.0F, 1.0F, QUARTER);
		turn.translate(5.0F, 0.0F, 0.0F);
		// The rotation applies before the translation: (1, 0, 0) turns to (0, 1, 0), then shifts
		// by 5 in x to (5, 1, 0).
		assertArrayEquals(new float[] { 5, 1, 0 }, point(turn, 1, 0, 0), 1e-5F);
		Transform3 inverse = new Transform3();
		inverse.setInverse(turn);
		Transform3 both = new Transform3();
		// A transform times its inverse is the identity, so any point, such as (2, 3, 4), comes
		// back unchanged.
		both.setProduct(turn, inverse);
		assertArrayEquals(new float[] { 2, 3, 4 }, point(both, 2, 3, 4), 1e-5F);

		Pose pose = new Pose();
		pose.rotation.setAxisAngle(0.0F, 0.0F, 1.0F, QUARTER);
		pose.translation.set(5.0F, 0.0F, 0.0F);
		Transform3 posed = new Transform3();
		posed.setFromPose(pose);
		assertArrayEquals(new float[] { 5, 1, 0 }, point(posed, 1, 0, 0), 1e-5F);
		Vec3 v = new Vec3(1.0F, 0.0F, 0.0F);
		v.rotate(pose.rotation);
		assertEquals(1.0F, v.y, 1e-5F);

		Matrix4 m = new Matrix4();
		m.set(turn);
		Vector4f h = new Vector4f(1.0F, 0.0F, 0.0F, 1.0F);
		h.transform(m);
		assertArrayEquals(new float[] { 5, 1, 0, 1 }, new float[] { h.x, h.y, h.z, h.w }, 1e-5F);
		// Element 3 of the exported array holds the x translation of 5.
		assertEquals(5.0F, m.toArray(new float[16])[3]);
		// the turn first, then a shift of 2 along y
		Matrix4 shift = new Matrix4();
		shift.values[13] = 2.0F;
		Matrix4 product = new Matrix4();
		// The product applies m first, then shift: (1, 0, 0) goes to (5, 1, 0) under m, then to
		// (5, 3, 0).
		product.multiply(m, shift);
		h = new Vector4f(1.0F, 0.0F, 0.0F, 1.0F);
		h.transform(product);
		assertArrayEquals(new float[] { 5, 3, 0, 1 }, new float[] { h.x, h.y, h.z, h.w }, 1e-5F);

		// After a release, obtain hands back that same object, and the test expects its w to be 1
		// at that point.
		Quaternion.initPool(4);
		Quaternion q = Quaternion.obtain();
		q.setAxisAngle(1.0F, 0.0F, 0.0F, 1.0F);
		q.release();
		assertSame(q, Quaternion.obtain());
		assertEquals(1.0F, q.wComponent);
	}

	@Test
	void rotatedSpriteStaysCentredOnItsPoint() {
		Transform3 sprite = new Transform3();
		// Whatever turn these arguments give, the sprite's centre (0.5, 0.5) must land on the
		// given point (100, 50, 0).
		sprite.setSpriteProjection(4096, 10, 4, 100.0F, 50.0F, 0.0F);
		assertArrayEquals(new float[] { 100, 50, 0 }, point(sprite, 0.5F, 0.5F, 0), 1e-3F);
	}

	@Test
	void nodesTakeTheirPoseFromTheirParents() {
		SceneNode root = new SceneNode(), mid = new SceneNode(), leaf = new SceneNode();
		root.attach(mid);
		mid.attach(leaf);
		Quaternion turn = new Quaternion();
		turn.setAxisAngle(0.0F, 0.0F, 1.0F, QUARTER);
		root.setRotation(turn);
		root.setTranslation(10.0F, 0.0F, 0.0F);
		mid.setTranslation(1.0F, 0.0F, 0.0F);
		// The root's quarter turn maps mid's local offset (1, 0, 0) to (0, 1, 0); adding the
		// root's (10, 0, 0) gives (10, 1, 0).
		assertArrayEquals(new float[] { 10, 1, 0 }, mid.getRenderState().getTranslation(new float[3]), 1e-5F);

		Pose target = new Pose();
		target.translation.set(3.0F, 4.0F, 5.0F);
		// setWorldPose places mid at the target in world space, whatever its parent's pose.
		mid.setWorldPose(target);
		assertArrayEquals(new float[] { 3, 4, 5 }, mid.getRenderState().getTranslation(new float[3]), 1e-5F);

		leaf.setTranslation(0.0F, 2.0F, 0.0F);
		float[] before = point(leaf.getRenderState(), 1, 1, 1);
		// Detaching keeps the leaf's world transform, so the same local point maps to the same
		// world point before and after.
		mid.detach();
		assertArrayEquals(before, point(leaf.getRenderState(), 1, 1, 1), 1e-5F);
		// a root hands its children its pose and leaves them roots
		root.detach();
		assertArrayEquals(before, point(leaf.getRenderState(), 1, 1, 1), 1e-5F);
	}

	@Test
	void entitysModelIsDrawnAtItsPose() {
		SoftwareRenderer screen = new SoftwareRenderer(8, 5, 128);
		SceneNode node = new SceneNode();
		node.setTranslation(3.0F, 1.0F, 0.0F);
		// Only slot 4 (the node) and slot 9 (the model definition) are read by the draw; the other
		// slots stay null.
		Object[] entity = new Object[10];
		entity[4] = node;
		entity[9] = square();
		assertTrue(TileDrawer.drawEntity(1, 28, 1, screen, entity));
		// The 2×2 square, moved by the node's translation, fills a 2×2 block of pixels.
		assertEquals("/......../......../....##../....##../........", RasterSupportTest.rows(screen));
		// drawEntity returns false for these other arguments, and also for an entity whose model
		// slot is null.
		assertFalse(TileDrawer.drawEntity(9, 28, 0, screen, entity));
		entity[9] = null;
		assertFalse(TileDrawer.drawEntity(1, 28, 1, screen, entity));
	}
}
