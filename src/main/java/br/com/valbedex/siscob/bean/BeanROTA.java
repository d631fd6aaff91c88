/*
 * Bundles a list of BeanRotas rows with a list of BeanNomeRotas id/description pairs. The
 * constructor and setters keep the given references, so later changes to those lists show through
 * the getters.
 */
package br.com.valbedex.siscob.bean;

import java.util.List;

public class BeanROTA 
{
	private List<BeanRotas> rotas;
	private List<BeanNomeRotas> nome_rotas;
	
	public BeanROTA(List<BeanRotas> rotas, List<BeanNomeRotas> nome_rotas) 
	{
		super();
		this.rotas = rotas;
		this.nome_rotas = nome_rotas;
	}

	public List<BeanRotas> getRotas() {
		return rotas;
	}

	public void setRotas(List<BeanRotas> rotas) {
		this.rotas = rotas;
	}

	public List<BeanNomeRotas> getNome_rotas() {
		return nome_rotas;
	}

	public void setNome_rotas(List<BeanNomeRotas> nome_rotas) {
		this.nome_rotas = nome_rotas;
	}	
}
