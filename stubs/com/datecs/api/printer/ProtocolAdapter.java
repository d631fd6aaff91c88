/*
 * Stand-in for the Datecs printer SDK's ProtocolAdapter, which no registry serves. The
 * stand-in printer speaks no Datecs protocol, so the app takes the raw streams.
 */
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolAdapter {

	public interface ChannelListener {
		void onReadEncryptedCard();

		void onReadCard();

		void onReadBarcode();

		void onPaperReady(boolean paperReady);

		void onOverHeated(boolean overHeated);

		void onLowBattery(boolean lowBattery);
	}

	public class Channel {
		private ChannelListener listener;

		public void setListener(ChannelListener listener) {
			this.listener = listener;
		}

		/** A raw printer sends no events. */
		public void pullEvent() throws IOException {
		}

		public InputStream getInputStream() {
			return in;
		}

		public OutputStream getOutputStream() {
			return out;
		}
	}

	private final InputStream in;
	private final OutputStream out;

	public ProtocolAdapter(InputStream in, OutputStream out) throws IOException {
		this.in = in;
		this.out = out;
	}

	public boolean isProtocolEnabled() {
		return false;
	}

	public Channel getChannel(int number) {
		return new Channel();
	}

	public InputStream getRawInputStream() {
		return in;
	}

	public OutputStream getRawOutputStream() {
		return out;
	}

	public void release() {
	}
}
