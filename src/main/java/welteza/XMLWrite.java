package welteza;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* <p>
* <b>Esta Classe serve para montar um XML em DOM.</b>
* </p>
* <p>
* Exemplo de uso:
* <p>
* <pre><strong></strong>
* Element root = XMLWrite.rootXML("BAIXAS");
* root.appendChild(XMLWrite.dataXML("Baixa", new String[]{"ID"}, new String[]{"1"}));
* String xml = XMLWrite.writeXMLDOM();
* </pre>
* */

public class XMLWrite {
	
	/** 
	 * O documento atual: cada rootXML começa um novo.
	 * */
	private static Document document;
	
	/** 
	 * Começa um novo documento com o elemento raiz informado.
	 * */
	public static Element rootXML(String nome) throws ParserConfigurationException {
		
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement(nome);
		document.appendChild(root);
		
		return root;
	}
	
	/** 
	 * Cria um elemento do documento atual com os atributos nomes[i] = valores[i].
	 * */
	public static Element dataXML(String tag, String[] nomes, String[] valores) {
		
		Element elemento = document.createElement(tag);
		for (int i = 0; i < nomes.length; i++) {
			elemento.setAttribute(nomes[i], valores[i]);
		}
		
		return elemento;
	}
	
	/** 
	 * Retorna o documento atual como texto.
	 * */
	public static String writeXMLDOM() throws TransformerException {
		
		StringWriter writer = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
		
		return writer.toString();
	}
	
}
