/*
 * Adds background buffering to a serial port. A thread keeps calling doBackgroundRead and appends
 * what it gets to a 16 KB circular buffer. doRead drains that buffer until the request is filled
 * or the read timeout passes. The port object's monitor guards the buffer for both sides. An error
 * from the thread is stored and rethrown by the next checkConnected.
 */
package com.norrivia.MTools.android;

public abstract class AbstractBufferedSerialPort extends AbstractSerialPort {

	protected abstract int doBackgroundRead(byte[] buffer) throws Exception;

	private ReadThread readThread = null;
	private Exception readThreadException = null;
	private CircularByteBuffer inputBuffer = new CircularByteBuffer(16 * 1024); // 16K

	/**
	 * Clears any error left by an earlier thread before the new thread starts.
	 */
	protected void startBufferingThreads() {
		readThreadException = null;
		readThread = new ReadThread(this);
		readThread.start();
	}

	/**
	 * Does not stop the thread. It waits up to 10 s for run() to end, which happens when
	 * doBackgroundRead returns a negative count or fails while the port is disconnected, and then
	 * drops the reference anyway.
	 */
	protected void killBufferingThreads() {
		if (readThread != null) {
			try {
				readThread.join(10 * 1000);
			} catch (InterruptedException e) {
			}
			readThread = null;
		}
	}

	@Override
	public synchronized void clearInputBuffer() throws Exception {
		checkConnected();
		inputBuffer.clear();
	}

	@Override
	public synchronized int getBytesReadyToRead() throws Exception {
		checkConnected();
		return inputBuffer.size();
	}

	/**
	 * A stored thread error is thrown once and cleared, so the next check passes unless the thread
	 * fails again.
	 */
	@Override
	public void checkConnected() throws Exception {
		super.checkConnected();
		if (readThreadException != null) {
			Exception ex = readThreadException;
			readThreadException = null;
			throw ex;
		}
	}

	@Override
	protected int doRead(byte[] buffer, int offset, int count) throws Exception {
		int bytesCopied;
		int bytesToCopy;
		int size;
		long currentNanoTime;
		long givenUpNanoTime;

		checkConnected();
		bytesCopied = 0;
		bytesToCopy = count;
		currentNanoTime = System.nanoTime();
		// readTimeout is in ms: 1000 gives a deadline 1,000,000,000 ns away. With 0 the loop makes
		// one pass and returns what was already buffered.
		givenUpNanoTime = currentNanoTime + readTimeout * 1000000L;
		while (true) {
			// The lock is held only while copying, and the 50 ms sleep runs outside it, so the
			// read thread can add data meanwhile.
			synchronized (this) {
				size = inputBuffer.size();
				if (size > 0) {
					if (size > bytesToCopy) {
						size = bytesToCopy;
					}
					inputBuffer.get(buffer, offset, size);
					offset += size;
					bytesToCopy -= size;
					bytesCopied += size;
				}
			}
			if (bytesToCopy == 0) {
				break;
			}
			if (System.nanoTime() >= givenUpNanoTime) {
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		// Can be less than count, even 0, if the deadline passes first.
		return bytesCopied;
	}

	private class ReadThread extends Thread {

		private AbstractBufferedSerialPort port = null;

		public ReadThread(AbstractBufferedSerialPort port) {
			super();
			this.port = port;
		}

		@Override
		public void run() {
			int bytesRead;
			byte[] data;

			if (port == null) {
				throw new AssertionError("port == null");
			}
			data = new byte[4096];
			while (true) {
				try {
					// A negative count ends the thread; zero means no data yet and sleeps 50 ms.
					bytesRead = doBackgroundRead(data);
					if (bytesRead < 0) {
						break;
					}
					if (bytesRead > 0) {
						synchronized (port) {
							port.inputBuffer.put(data, 0, bytesRead);
						}
					} else {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}
					}
				} catch (Exception e) {
					// If port is not connected or not even successful created,
					// then it's ok that doBackgroundRead fails
					if (port == null || !port.isConnected()) {
						break;
					}
					// Keeps only the first error until checkConnected consumes it, and the loop
					// goes on reading.
					if (port.readThreadException == null) {
						port.readThreadException = e;
					}
				}
			}
		}

	}
}
