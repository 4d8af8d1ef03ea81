/*
 * Writes one signed line to a FightSocket away from the calling thread, optionally closing the
 * socket afterwards.
 */
package com.dralatra.mobbles.fight;

final class SendTask implements Runnable {
	private final String data;
	private final boolean close;
	final FightSocket mobbleSocket;

	SendTask(final FightSocket mobbleSocket, final String data, final boolean close) {
		this.mobbleSocket = mobbleSocket;
		this.data = data;
		this.close = close;
	}

	@Override
	public final void run() {
		// Before the first connection the writer is null, so the data is dropped without an error.
		if (this.mobbleSocket.writer != null) {
			final String data_signed = FightSocket.sign(this.data);
			this.mobbleSocket.writer.write(data_signed);
			// Each message ends with CRLF, so it forms one line on the wire.
			this.mobbleSocket.writer.write("\r\n");
			this.mobbleSocket.writer.flush();

			if (this.close) {
				this.mobbleSocket.close();
			}
		}
	}
}
