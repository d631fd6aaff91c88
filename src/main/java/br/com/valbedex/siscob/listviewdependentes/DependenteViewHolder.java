package br.com.valbedex.siscob.listviewdependentes;

import android.widget.TextView;

/**
 * Caches one row's TextViews so a recycled row skips findViewById. As DependenteArrayAdapter fills
 * it, textView is the name, textView1 the id and textView2 the date of death.
 */
public class DependenteViewHolder {

    private TextView textView;
    private TextView textView1;
    private TextView textView2;

    public DependenteViewHolder(){}

    public DependenteViewHolder(TextView textView, TextView textView1, TextView textView2) {
        super();
        this.textView = textView;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView1() {
        return textView1;
    }

    public void setTextView1(TextView textView) {
        this.textView1 = textView;
    }

    public TextView getTextView2(){
        return textView2;
    }
    public void setTextView2(TextView textView2){
        this.textView2 = textView2;
    }

}
