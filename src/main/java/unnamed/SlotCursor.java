package unnamed;

// The type of SlotTable.cursor, which nothing in this fragment sets or reads.
final class SlotCursor {
}
