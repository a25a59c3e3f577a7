package unnamed;

final class Bounds
{
    int left;
    int top;
    int right;
    int bottom;
}
