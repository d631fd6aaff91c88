package br.com.valbedex.siscob.listviewcartao;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one card row's views: the check box, textView1 the id and textView the name.
 */
public class CartaoViewHolder {

    private CheckBox checkBox;
    private TextView textView1;
    private TextView textView;

    public CartaoViewHolder(CheckBox checkBox, TextView textView1, TextView textView) {
        super();
        this.checkBox = checkBox;
        this.textView1 = textView1;
        this.textView = textView;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTextView1() {
        return textView1;
    }

    public TextView getTextView() {
        return textView;
    }

}
