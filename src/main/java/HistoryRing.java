final class HistoryRing {
    int[][] entries;
    int writePos;
    int readPos;
    int lastType;
    int lastKey;

    HistoryRing() {
        this.entries = new int[10][2];
        this.writePos = 0;
        this.readPos = 0;
    }

    /**
     * Advances writePos before writing, so writePos always points at the newest entry. The first
     * push lands in slot 1 and the tenth wraps to slot 0.
     */
    protected final void pushEntry(int type, int key) {
        if (this.writePos < 9) {
            ++this.writePos;
        } else {
            this.writePos = 0;
        }

        this.entries[this.writePos][0] = type;
        this.entries[this.writePos][1] = key;
    }
}
