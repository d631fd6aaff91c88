package welteza;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
* <p>
* <b>Esta Classe serve para descriptografar textos AES/CBC em hexadecimal.</b>
* </p>
* <p>
* O texto original foi completado até 16 bytes, por isso use trim() no resultado.
* </p>
* <pre><strong></strong>
* MyCryptografy m = new MyCryptografy(chave, iv);
* String texto = new String(m.decrypt(hexadecimal)).trim();
* </pre>
* */

public class MyCryptografy {
	
	private SecretKeySpec chave;
	private IvParameterSpec iv;
	
	/** 
	 * A chave e o IV são os bytes dos textos (a chave com 16, 24 ou 32 e o IV com 16).
	 * */
	public MyCryptografy(String chave, String iv) {
		this.chave = new SecretKeySpec(chave.getBytes(), "AES");
		this.iv = new IvParameterSpec(iv.getBytes());
	}
	
	/** 
	 * Descriptografa o texto em hexadecimal. Chave ou IV de tamanho errado, ou texto
	 * que não é hexadecimal, lançam Exception.
	 * */
	public byte[] decrypt(String hexadecimal) throws Exception {
		
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, chave, iv);
		
		return cipher.doFinal(hexToBytes(hexadecimal));
	}
	
	private static byte[] hexToBytes(String hexadecimal) {
		
		byte[] bytes = new byte[hexadecimal.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexadecimal.substring(i * 2, i * 2 + 2), 16);
		}
		
		return bytes;
	}
	
}
