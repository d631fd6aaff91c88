package br.com.valbedex.siscob.listviewbaixaparcela;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one instalment row's views: the id and value TextViews and the check box.
 */
public class BaixaViewHolder {

    private TextView textViewIdParcela;
    private TextView textViewValorParcela;
    private CheckBox checkBox;

    public BaixaViewHolder(TextView textViewIdParcela, TextView textViewValorParcela, CheckBox checkBox) {
        super();
        this.textViewIdParcela = textViewIdParcela;
        this.textViewValorParcela = textViewValorParcela;
        this.checkBox = checkBox;
    }

    public TextView getTextViewIdParcela() {
        return textViewIdParcela;
    }

    public TextView getTextViewValorParcela() {
        return textViewValorParcela;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

}
