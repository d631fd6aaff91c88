package br.com.valbedex.siscob.listviewcartao;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one card row's views: the check box, the id and the name.
 */
public class CartaoViewHolder {

    private CheckBox checkBox;
    private TextView textViewId;
    private TextView textViewNome;

    public CartaoViewHolder(CheckBox checkBox, TextView textViewId, TextView textViewNome) {
        super();
        this.checkBox = checkBox;
        this.textViewId = textViewId;
        this.textViewNome = textViewNome;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTextViewId() {
        return textViewId;
    }

    public TextView getTextViewNome() {
        return textViewNome;
    }

}
