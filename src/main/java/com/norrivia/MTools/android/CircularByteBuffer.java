/*
 * Holds bytes in a growable ring: put appends at putPosition and get removes from getPosition,
 * both wrapping at the array end. One slot always stays free, so equal positions mean empty and
 * the usable capacity is length - 1. When room runs short, put grows the array through resize,
 * which also unwraps the contents to start at index 0. No method takes a lock.
 */
package com.norrivia.MTools.android;

public class CircularByteBuffer {

    private byte [] buffer;
    private int     getPosition = 0;
    private int     putPosition = 0;

    public CircularByteBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public final int size() {
        int sz = putPosition - getPosition;
        // Example: length 8, getPosition 6, putPosition 2 gives 2 - 6 = -4, plus 8, so 4 bytes.
        return sz >= 0 ? sz : sz + buffer.length;
    }

    public final int canPutWithoutResize() {
        // The minus one keeps the free slot that tells full from empty.
        return buffer.length - size() - 1;
    }

    public final void clear() {
        putPosition = getPosition = 0;
    }

    /**
     * newCapacity must hold size() bytes. The oldest byte moves to index 0, so the positions
     * become 0 and size.
     */
    public final void resize(int newCapacity) {
        int sz = size();
        byte[] newBuffer = new byte[newCapacity];
        if (putPosition - getPosition >= 0) {
            System.arraycopy(buffer, getPosition, newBuffer, 0, putPosition - getPosition);
        } else {
            System.arraycopy(buffer, getPosition, newBuffer, 0, buffer.length - getPosition);
            System.arraycopy(buffer, 0, newBuffer, buffer.length - getPosition, putPosition);
        }
        getPosition = 0;
        putPosition = sz;
        buffer = newBuffer;
    }

    public final void put(byte[] data) {
        put(data, 0, data.length);
    }

    public final void put(byte[] data, int srcOffset, int cnt) {
        if (canPutWithoutResize() < cnt) {
            // One resize always suffices: at most length - 1 bytes are stored, so length + cnt, or
            // doubling when cnt ≤ length, leaves at least cnt free.
            if (buffer.length < cnt) resize(buffer.length + cnt);
            else resize(buffer.length * 2);
        }
        if (putPosition < getPosition) {
            // there's enough room from putPosition till getPosition
            System.arraycopy(data, srcOffset, buffer, putPosition, cnt);
            putPosition += cnt;
        } else {
            // shall check if there will be two chunks, one till
            // the end of the buffer, and the other from the beginning of the buffer
            int cnt1 = buffer.length - putPosition;
            // Example: length 8, putPosition 6, cnt 4 gives cnt1 = 2 at indices 6..7 and cnt2 = 2
            // at 0..1, so putPosition ends at 2.
            int cnt2 = cnt - cnt1;
            if (cnt2 <= 0) {
                // nope
                System.arraycopy(data, srcOffset, buffer, putPosition, cnt);
                putPosition += cnt;
            } else {
                // yes
                System.arraycopy(data, srcOffset, buffer, putPosition, cnt1);
                System.arraycopy(data, srcOffset + cnt1, buffer, 0, cnt2);
                putPosition = cnt2;
            }
        }
        // A write that ends exactly at the array end wraps the position to 0.
        if (putPosition == buffer.length) putPosition = 0;
    }

    public final int get(byte[] data) {
        return get(data, 0, data.length);
    }

    public final int get(byte[] data, int dstOffset, int cnt) {
        int sz = size();
        // Asking for more than is stored returns only what is there; an empty buffer returns 0.
        if (sz < cnt) cnt = sz;
        if (getPosition <= putPosition) {
            System.arraycopy(buffer, getPosition, data, dstOffset, cnt);
            getPosition += cnt;
        } else {
            // shall check if there will be two chunks, one till
            // the end of the buffer, and the other from the beginning of the buffer
            int cnt1 = buffer.length - getPosition;
            int cnt2 = cnt - cnt1;
            if (cnt2 <= 0) {
                // nope
                System.arraycopy(buffer, getPosition, data, dstOffset, cnt);
                getPosition += cnt;
            } else {
                // yes
                System.arraycopy(buffer, getPosition, data, dstOffset, cnt1);
                System.arraycopy(buffer, 0, data, dstOffset + cnt1, cnt2);
                getPosition = cnt2;
            }
        }
        if (getPosition == buffer.length) getPosition = 0;
        return cnt;
    }

}
