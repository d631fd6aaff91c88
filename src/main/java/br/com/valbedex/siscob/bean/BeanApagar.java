/*
 * Holds a single int, set at construction and then read or replaced through its getter and setter.
 */
package br.com.valbedex.siscob.bean;

public class BeanApagar {

    int Apagar;

    public BeanApagar(int apagar) {
        Apagar = apagar;
    }

    public int getApagar() {
        return Apagar;
    }

    public void setApagar(int apagar) {
        Apagar = apagar;
    }
}
