package welteza;

import java.util.Arrays;
import java.util.List;

/**
* <p>
* <b>Esta Classe serve para abreviar nomes para o recibo.</b>
* </p>
* */

public class UtilsName {
	
	/** 
	 * Tamanho que cabe depois de "Nome....: " numa linha de 32 colunas.
	 * */
	private static final int TAMANHO_MAXIMO = 22;
	
	private static final List<String> PREPOSICOES = Arrays.asList("DE", "DA", "DO", "DAS", "DOS", "E");
	
	/** 
	 * Mantém o primeiro e o último nome e abrevia os do meio, ex:
	 * "JOSE CARLOS DA SILVA PEREIRA" fica "JOSE C. S. PEREIRA".
	 * Se ainda for grande, corta no tamanho máximo.
	 * */
	public static String abreviaNome(String nome) {
		
		nome = nome.trim().replaceAll("\\s+", " ");
		
		if (nome.length() <= TAMANHO_MAXIMO) {
			return nome;
		}
		
		String[] partes = nome.split(" ");
		StringBuilder abreviado = new StringBuilder(partes[0]);
		
		for (int i = 1; i < partes.length - 1; i++) {
			if (PREPOSICOES.contains(partes[i].toUpperCase())) {
				continue;
			}
			abreviado.append(" ").append(partes[i].charAt(0)).append(".");
		}
		
		if (partes.length > 1) {
			abreviado.append(" ").append(partes[partes.length - 1]);
		}
		
		if (abreviado.length() > TAMANHO_MAXIMO) {
			return abreviado.substring(0, TAMANHO_MAXIMO);
		}
		
		return abreviado.toString();
	}
	
}
