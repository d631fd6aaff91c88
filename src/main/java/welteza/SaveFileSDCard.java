package welteza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

/**
* <p>
* <b>Esta Classe serve para gravar um texto em arquivo no cartão de memória.</b>
* </p>
* <pre><strong></strong>
* SaveFileSDCard.WriteFileSDCard(this, "Protec", "Baixas", texto);
* </pre>
* */

public class SaveFileSDCard {
	
	/** 
	 * Grava o texto em Environment.getExternalStorageDirectory()/pasta/nomeArquivo,
	 * criando a pasta se preciso.
	 * @return true se gravou.
	 * */
	public static boolean WriteFileSDCard(Context context, String pasta, String nomeArquivo, String texto) {
		
		File diretorio = new File(Environment.getExternalStorageDirectory(), pasta);
		diretorio.mkdirs();
		
		try {
			FileOutputStream out = new FileOutputStream(new File(diretorio, nomeArquivo));
			try {
				out.write(texto.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Log.e("SaveFileSDCard", e.toString());
			return false;
		}
	}
	
}
