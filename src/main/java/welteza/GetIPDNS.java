package welteza;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;

import android.content.Context;
import android.util.Log;

/**
* <p>
* <b>Esta Classe serve para obter o IP de um endereço (IP ou nome do servidor).</b>
* </p>
* <pre><strong></strong>
* String ip = GetIPDNS.getIP("meuservidor.com.br", this);
* </pre>
* */

public class GetIPDNS {
	
	/** 
	 * Tempo máximo de espera pela resolução do nome, em milissegundos.
	 * */
	private static final long TEMPO_MAXIMO = 3000;
	
	/** 
	 * Um IP é retornado como veio; um nome é resolvido numa thread (a rede não pode ser
	 * usada na thread principal). Se não resolver no tempo, retorna o endereço informado.
	 * */
	public static String getIP(final String endereco, Context context) {
		
		// Nada a resolver: vazio, IPv4 ou IPv6.
		if (endereco.length() == 0 || endereco.matches("\\d{1,3}(\\.\\d{1,3}){3}") || endereco.contains(":")) {
			return endereco;
		}
		
		final AtomicReference<String> ip = new AtomicReference<String>();
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					ip.set(InetAddress.getByName(endereco).getHostAddress());
				} catch (Exception e) {
					Log.e("GetIPDNS", e.toString());
				}
			}
		});
		thread.start();
		
		try {
			thread.join(TEMPO_MAXIMO);
		} catch (InterruptedException e) {
			Log.e("GetIPDNS", e.toString());
		}
		
		return ip.get() != null ? ip.get() : endereco;
	}
	
}
