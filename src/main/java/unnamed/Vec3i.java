/*
 * Mutable triple of ints whose copy constructor copies all three fields.
 */
package unnamed;

final class Vec3i {
    int first;
    int third;
    int second;

    Vec3i() {
    }

    Vec3i(Vec3i other) {
        first = other.first;
        second = other.second;
        third = other.third;
    }
}
