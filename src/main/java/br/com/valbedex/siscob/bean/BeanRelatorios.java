/*
 * Report row holding five strings: Contrato, Tipo, Quantidade, Valor and Data. Quantidade and
 * Valor are kept as text, and the class does no parsing or formatting of its own.
 */
package br.com.valbedex.siscob.bean;

public class BeanRelatorios 
{
	private String Contrato;
	private String Tipo;
	private String Quantidade;
	private String Valor;
    private String Data;

	/**
	 * This four-argument form leaves Data null, so getData returns null until setData is called.
	 */
	public BeanRelatorios(String contrato, String tipo,
			String quantidade, String valor)
	{
		super();
		Contrato = contrato;
		Tipo = tipo;
		Quantidade = quantidade;
		Valor = valor;
	}

    /**
     * This five-argument form fills every field, Data included. All parameters are Strings, so
     * arguments in the wrong order still compile.
     */
    public BeanRelatorios(String contrato, String tipo,
                          String quantidade, String valor, String data)
    {
        super();
        Contrato = contrato;
        Tipo = tipo;
        Quantidade = quantidade;
        Valor = valor;
        Data = data;
    }
	
	public String getContrato() {
		return Contrato;
	}
	public void setContrato(String contrato) {
		Contrato = contrato;
	}
	public String getTipo() {
		return Tipo;
	}
	public void setTipo(String tipo) {
		Tipo = tipo;
	}
	public String getQuantidade() {
		return Quantidade;
	}
	public void setQuantidade(String quantidade) {
		Quantidade = quantidade;
	}
	public String getValor() {
		return Valor;
	}
	public void setValor(String valor) {
		Valor = valor;
	}

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
