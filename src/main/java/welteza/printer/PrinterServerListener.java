package welteza.printer;

import java.net.Socket;

/**
* <p>
* <b>Recebe as conexões aceitas pelo PrinterServer.</b>
* </p>
* */

public interface PrinterServerListener {
	
	public void onConnect(Socket socket);
	
}
