/*
 * Holds six strings: Nome_empresa, Cnpj, Telefone, Mun, Mens_boleto and PREF_ANDROID. The two
 * constructors differ only in whether PREF_ANDROID is supplied.
 */
package br.com.valbedex.siscob.bean;

public class Bean_Empresa
{
	/**
	 * These fields have no access modifier, so other classes in br.com.valbedex.siscob.bean can
	 * read and write them directly, bypassing the getters and setters.
	 */
	String Nome_empresa;
	String Cnpj; 
	String Telefone; 
	String Mun;
	String Mens_boleto; 
    String PREF_ANDROID;

	/**
	 * Leaves PREF_ANDROID null, so getPREF_ANDROID returns null until setPREF_ANDROID is called.
	 */
	public Bean_Empresa(String nome, String cnpj, String telefone,String mun, String mensagem) {
		this.Nome_empresa = nome;
		this.Cnpj = cnpj;
		this.Telefone = telefone;
		this.Mun = mun;
		this.Mens_boleto = mensagem;
	}

    /**
     * PREF_ANDROID comes first, followed by the same five values in the same order as the shorter
     * constructor. All six parameters are Strings, so a misplaced argument still compiles.
     */
    public Bean_Empresa(String PREF_ANDROID,String nome, String cnpj, String telefone,String mun, String mensagem) {
        this.PREF_ANDROID = PREF_ANDROID;
        this.Nome_empresa = nome;
        this.Cnpj = cnpj;
        this.Telefone = telefone;
        this.Mun = mun;
        this.Mens_boleto = mensagem;
    }

	public String getNome_empresa() {
		return Nome_empresa;
	}

	public void setNome_empresa(String nome_empresa) {
		Nome_empresa = nome_empresa;
	}

	public String getCnpj() {
		return Cnpj;
	}

	public void setCnpj(String cnpj) {
		Cnpj = cnpj;
	}

	public String getTelefone() {
		return Telefone;
	}

	public void setTelefone(String telefone) {
		Telefone = telefone;
	}

	public String getMun() {
		return Mun;
	}

	public void setMun(String mun) {
		Mun = mun;
	}

	public String getMens_boleto() {
		return Mens_boleto;
	}

	public void setMens_boleto(String mens_boleto) {
		Mens_boleto = mens_boleto;
	}

    public String getPREF_ANDROID() {
        return PREF_ANDROID;
    }

    public void setPREF_ANDROID(String PREF_ANDROID) {
        this.PREF_ANDROID = PREF_ANDROID;
    }
}
