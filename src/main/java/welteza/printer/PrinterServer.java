package welteza.printer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import android.util.Log;

/**
* <p>
* <b>Esta Classe serve para esperar a conexão de uma impressora pela rede (TCP).</b>
* </p>
* <p>
* Cada conexão aceita é entregue ao PrinterServerListener.onConnect, na thread do servidor.
* </p>
* <pre><strong></strong>
* PrinterServer server = new PrinterServer(listener);
* server.close(); // para de esperar
* </pre>
* */

public class PrinterServer implements Runnable {
	
	/** 
	 * Porta TCP em que o servidor espera.
	 * */
	public static final int PORTA = 9100;
	
	private ServerSocket mServerSocket;
	private PrinterServerListener mListener;
	
	public PrinterServer(PrinterServerListener listener) throws IOException {
		
		mListener = listener;
		
		mServerSocket = new ServerSocket();
		mServerSocket.setReuseAddress(true);
		mServerSocket.bind(new InetSocketAddress(PORTA));
		
		Thread thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run() {
		
		while (!mServerSocket.isClosed()) {
			try {
				Socket socket = mServerSocket.accept();
				mListener.onConnect(socket);
			} catch (IOException e) {
				// close() fecha o ServerSocket e o accept termina aqui.
				Log.d("PrinterServer", e.toString());
			}
		}
	}
	
	/** 
	 * Para de esperar conexões.
	 * */
	public void close() throws IOException {
		mServerSocket.close();
	}
	
}
