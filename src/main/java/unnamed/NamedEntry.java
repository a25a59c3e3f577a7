package unnamed;

class NamedEntry
    extends LinkedNode
{
    int priority;
    String label;

    protected NamedEntry()
    {
    }

    NamedEntry(String label)
    {
        this.label = label;
    }
}
