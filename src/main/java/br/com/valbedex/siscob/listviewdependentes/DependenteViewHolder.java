package br.com.valbedex.siscob.listviewdependentes;

import android.widget.TextView;

/**
 * Caches one row's TextViews so a recycled row skips findViewById. As DependenteArrayAdapter fills
 * it, textViewNome is the name, textViewId the id and textViewFalecimento the date of death.
 */
public class DependenteViewHolder {

    private TextView textViewNome;
    private TextView textViewId;
    private TextView textViewFalecimento;

    public DependenteViewHolder(){}

    public DependenteViewHolder(TextView textViewNome, TextView textViewId, TextView textViewFalecimento) {
        super();
        this.textViewNome = textViewNome;
        this.textViewId = textViewId;
        this.textViewFalecimento = textViewFalecimento;
    }

    public TextView getTextViewNome() {
        return textViewNome;
    }

    public void setTextViewNome(TextView textViewNome) {
        this.textViewNome = textViewNome;
    }

    public TextView getTextViewId() {
        return textViewId;
    }

    public void setTextViewId(TextView textViewId) {
        this.textViewId = textViewId;
    }

    public TextView getTextViewFalecimento(){
        return textViewFalecimento;
    }
    public void setTextViewFalecimento(TextView textViewFalecimento){
        this.textViewFalecimento = textViewFalecimento;
    }

}
