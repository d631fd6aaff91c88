package br.com.valbedex.siscob.listviewrotas;

import android.widget.TextView;

/**
 * Caches one route row's TextViews: those of ClientesViewHolder, and textView6 the address.
 */
public class ClientesViewHolderFixa extends ClientesViewHolder {

    private TextView textView6;

    public ClientesViewHolderFixa(TextView textView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        super(textView, textView1, textView2, textView3, textView4, textView5);
        this.textView6 = textView6;
    }

    public TextView getTextView6() {
        return textView6;
    }

}
