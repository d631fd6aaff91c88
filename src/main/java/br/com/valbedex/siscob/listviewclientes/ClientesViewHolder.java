package br.com.valbedex.siscob.listviewclientes;

import android.widget.TextView;

/**
 * Caches one row's TextViews: name, contract, id, payment day and address.
 */
public class ClientesViewHolder {

    private TextView textView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;

    public ClientesViewHolder(TextView textView, TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        super();
        this.textView = textView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getTextView1() {
        return textView1;
    }

    public TextView getTextView2() {
        return textView2;
    }

    public TextView getTextView3() {
        return textView3;
    }

    public TextView getTextView4() {
        return textView4;
    }

}
